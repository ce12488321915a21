/*
 * Stores device and account details in PrefsStore, and reports push receipts, uid events and user
 * info to a server through HttpManager. The server's answer is then written back to local storage.
 * handlePushMessage checks the message and its message id, posts a PushReportTask to a secondary
 * handler thread, and sends a PushReportRequest whose ReportCallback receives the result.
 * reportEvent and reportLogin send requests whose callbacks call syncDeviceInfo or saveUserInfo
 * with a success flag of resultCode == 1, so the stored state follows the server's answer. Both
 * store methods return at once when SessionState has no instance, and the single instance is
 * reached through SingletonHolder.
 */
package app.push2;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.widget.TextHelper;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.galvatix.push.common.bean.PushMessage;

import app.live.ui2.UiUtils;

import app.letter.service.DeviceInfo2;

import app.media2.ResultCallback;

import app.stats.AppConfigKeys;
import app.stats.PrefsStore;

import app.core3.AppManager;

import app.tracking.SessionState;

import app.process.StringKeys;

import device.Globals;

import app.chat.util.ChatUtils;

import app.text.TextBuilder;

import app.connection.FileLogger;

import app.util3.HandlerThreads;

import social.vk.VkCommand;

import java.nio.charset.StandardCharsets;

/**
 * app 推送上报
 */
public class PushStatReporter extends VkCommand {

    /**
     * Tag for log events from the report methods, also returned by getMethod; it is assigned once,
     * in the static block below.
     */
    public static final String logTag;

    // 异或解码
    static {
        // The bytes in data are XORed with key, and the bytes that result are read as a UTF-8
        // string; the same pattern appears wherever a literal is built in this class.
        byte[] data = {};
        byte[] key = {-83, -32};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // j wraps back to 0 after the last key byte, so with a two-byte key the even indexes use
        // key[0] and the odd indexes use key[1].
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The JVM runs class initialization once, on first access to INSTANCE, so the private
     * constructor runs only once and only when the instance is first needed.
     */
    public static class SingletonHolder {
        public static final PushStatReporter INSTANCE = new PushStatReporter();
    }
    
    /**
     * Private, so instances come only through SingletonHolder; the value 6 goes to the VkCommand
     * constructor unchanged.
     */
    private PushStatReporter() {
        super(6);
    }

    /**
     * 保存当前设备信息与登录账号信息
     */
    public void syncDeviceInfo(boolean isLogin, int type, String accountId) {
        // Without session state nothing is stored or logged, so a call made before SessionState
        // exists has no effect.
        if (SessionState.getInstance() == null) {
            return;
        }
        // Device details are written only on login; on logout they stay as last stored, and each
        // value is written only when its getter returns non-null.
        if (isLogin) {
            String deviceName = Globals.deviceName;
            PrefsStore prefsStore2 = PrefsStore.getInstance(AppManager.application);
            if (prefsStore2 != null) {
                String decodedKey = StringKeys.decodedKey;
                if (decodedKey != null) {
                    byte[] data = {};
                    byte[] key = {-99, 44};
                    int i = 0;
                    int j = 0;
                    while (i < 12) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), decodedKey);
                }
                String version = app.stats.DeviceInfo2.getVersionCode(AppManager.application);
                if (version != null) {
                    byte[] data = {};
                    byte[] key = {-63, -13};
                    int i = 0;
                    int j = 0;
                    while (i < 20) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), version);
                }
                String language = app.stats.DeviceInfo2.getLanguageCode(AppManager.application);
                if (language != null) {
                    byte[] data = {};
                    byte[] key = {-14, -72};
                    int i = 0;
                    int j = 0;
                    while (i < 13) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), language);
                }
                String region = DeviceInfo2.getRegion();
                if (region != null) {
                    byte[] data = {};
                    byte[] key = {-112, -93};
                    int i = 0;
                    int j = 0;
                    while (i < 12) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), region);
                }
                String locale = app.stats.DeviceInfo2.getLocale(AppManager.application);
                if (locale != null) {
                    byte[] data = {};
                    byte[] key = {66, 7};
                    int i = 0;
                    int j = 0;
                    while (i < 21) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), locale);
                }
                String mcc = app.stats.DeviceInfo2.getMcc(AppManager.application);
                if (mcc != null) {
                    byte[] data = {};
                    byte[] key = {-113, 92};
                    int i = 0;
                    int j = 0;
                    while (i < 8) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), mcc);
                }
                String mnc = app.stats.DeviceInfo2.getMnc(AppManager.application);
                if (mnc != null) {
                    byte[] data = {};
                    byte[] key = {-126, 27};
                    int i = 0;
                    int j = 0;
                    while (i < 8) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), mnc);
                }
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer != null) {
                    byte[] data = {};
                    byte[] key = {51, 106};
                    int i = 0;
                    int j = 0;
                    while (i < 16) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    prefsStore2.putString(new String(data, StandardCharsets.UTF_8), manufacturer);
                }
            }
        }
        // Fetched again, apart from the login-only block above, because the account and
        // login-state writes below run on both login and logout.
        PrefsStore prefsStore = PrefsStore.getInstance(AppManager.application);
        if (prefsStore != null) {
            //登录保存accountId,并保存时间戳
            if (isLogin && !TextUtils.isEmpty(accountId)) {
                prefsStore.putString(PrefsStore.accountIdKey, accountId);
                prefsStore.saveTimestamp(System.currentTimeMillis());
            } else {
                //否则清除已保存的accountId
                prefsStore.putString(PrefsStore.accountIdKey, "");
                prefsStore.saveTimestamp(0L);
            }
            // The log line is built by chaining isLogin, accountId and type into one buffer; the
            // last helper's return value is the text passed to FileLogger.
            String tag = SessionState.logTag;
            StringBuilder buffer = new StringBuilder();
            TextHelper.appendDecodedBoolean(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, isLogin);
            TextBuilder.appendXorText(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, accountId);
            FileLogger.logEvent(tag, UiUtils.appendCipherAndIndex(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, type));
            String loginStateKey = PrefsStore.loginStateKey;
            // The login flag goes straight to mmkvStore through a SharedPreferences editor, and
            // only when the key is non-empty; apply updates memory at once and writes to disk in
            // the background.
            if (!TextUtils.isEmpty(loginStateKey)) {
                SharedPreferences.Editor editor = prefsStore.mmkvStore.edit();
                editor.putBoolean(loginStateKey, isLogin);
                editor.apply();
            }
        }
    }

    /**
     * 保存当前userInfo信息
     */
    public void saveUserInfo(boolean isLogin, int areaCodeIndex, String userId, String userName, String userIcon) {
        // As in syncDeviceInfo, nothing is stored or logged without session state.
        if (SessionState.getInstance() == null) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.getInstance(AppManager.application);
        if (prefsStore != null) {
            boolean level1 = UserManager.instance.isLevelSet();
            // When areaCodeIndex is 2 and the user level is set, the method logs and returns
            // without changing the stored user fields and without the final log below.
            if (areaCodeIndex == 2 && level1) {
                String tag = SessionState.logTag;
                byte[] data = {};
                byte[] key = {117, 112};
                int i = 0;
                int j = 0;
                while (i < 71) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                FileLogger.logEvent(tag, new String(data, StandardCharsets.UTF_8));
                return;
            }
            // The user id, name and icon are stored only on login with an areaCodeIndex other than
            // 2; for example, isLogin true with areaCodeIndex 1 stores all three, while
            // areaCodeIndex 2 or a logout clears all three to "".
            if (isLogin) {
                if (areaCodeIndex == 2) {
                    prefsStore.putString(PrefsStore.userIdKey, "");
                    prefsStore.putString(PrefsStore.userNameKey, "");
                    prefsStore.putString(PrefsStore.userIconKey, "");
                } else {
                    prefsStore.putString(PrefsStore.userIdKey, userId);
                    prefsStore.putString(PrefsStore.userNameKey, userName);
                    prefsStore.putString(PrefsStore.userIconKey, userIcon);
                }
            } else {
                prefsStore.putString(PrefsStore.userIdKey, "");
                prefsStore.putString(PrefsStore.userNameKey, "");
                prefsStore.putString(PrefsStore.userIconKey, "");
            }
        }
        // This log runs even when PrefsStore returned null; it records isLogin, areaCodeIndex,
        // userId, userName and userIcon in that order.
        String tag = SessionState.logTag;
        StringBuilder buffer = new StringBuilder();
        TextHelper.appendDecodedBoolean(ChatUtils.xorCodec, new byte[]{}, new byte[]{74, 122}, buffer, isLogin);
        TextBuilder.appendXorInt(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, areaCodeIndex);
        TextBuilder.appendXorText(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, userId);
        TextBuilder.appendXorText(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, userName);
        FileLogger.logEvent(tag, TextBuilder.appendXorCodecAndString(ChatUtils.xorCodec, new byte[]{}, new byte[]{}, buffer, userIcon));
    }

    /**
     * 上报收到的推送消息
     */
    public synchronized void handlePushMessage(int pushId,PushMessage pushMessage, int district, String countryCode) {
        // Synchronized on the instance, so this method, reportEvent and reportLogin do not run at
        // the same time; the store methods they call back are not synchronized.
        String tag = logTag;
        // A null message is logged and dropped, before any extras are read.
        if (pushMessage == null) {
            byte[] data = {};
            byte[] key = {33, -57};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            FileLogger.logEvent(tag, new String(data, StandardCharsets.UTF_8));
            return;
        }
        // Only msgId must be non-empty; batch is passed on as read, whether it is null or empty.
        String msgId = pushMessage.getExtra(AppConfigKeys.msgIdKey);
        String batch = pushMessage.getExtra(AppConfigKeys.batchKey);
        if (TextUtils.isEmpty(msgId)) {
            byte[] data = {};
            byte[] key = {3, -14};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            FileLogger.logEvent(tag, new String(data, StandardCharsets.UTF_8));
            return;
        }
        // The task is posted before the request is built, so an exception in the try block below
        // does not stop the posted task.
        HandlerThreads.postSecondary(new PushReportTask(this,pushId, pushMessage, district, countryCode));
        try {
            byte[] data = {};
            byte[] key = {-117, 84};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            final String reportTag = new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {86, -102};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int k = 0;
            int m = 0;
            while (k < length2) {
                if (m >= keyLength2) {
                    m = 0;
                }
                data2[k] ^= key2[m];
                k++;
                m++;
            }
            final String reportChannel = new String(data2, StandardCharsets.UTF_8);
            // The callback gets pushId and msgId, so the response can be tied to the message that
            // was reported.
            ReportCallback result = new ReportCallback(this,pushId, msgId);
            final PushReportRequest request = new PushReportRequest(pushId, msgId, batch, reportTag, reportChannel, result);
            // Any exception from building or submitting the request is printed and swallowed, and
            // the method returns normally.
            HttpManager.b().c(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报uid事件，结果回写到本地设备信息
     */
    public synchronized void reportEvent(int appState, final String uid, int district) {
        String tag = logTag;
        // An empty or null uid is logged and nothing is sent.
        if (TextUtils.isEmpty(uid)) {
            byte[] data = {};
            byte[] key = {-25, 86};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            FileLogger.logEvent(tag, new String(data, StandardCharsets.UTF_8));
            return;
        }
        // Only appState 1 sends a request; any other value returns without a request or a log.
        if (appState == 1) {
            try {
                byte[] data = {};
                byte[] key = {-88, -123};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                final String requestParam = new String(data, StandardCharsets.UTF_8);
                ResultCallback result = new ResultCallback() {
                  
                    @Override
                    public void onResult(int resultCode, Object result2) {

                                // On success the uid is stored as the accountId with a fresh
                                // timestamp; any other code calls syncDeviceInfo with false, which
                                // clears the stored accountId and sets the timestamp to 0.
                                if (resultCode == 1) {
                                        syncDeviceInfo(true,appState,uid);
                                        FileLogger.logEvent(ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}), ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + uid + ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + result2.toString());
                                } else {
                                        syncDeviceInfo(false,appState,uid);
                                        FileLogger.logEvent(ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}), ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + uid + ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + result2.toString());
                                }
                        }
                };
                // appState, uid, district and the built parameter go to SignedRequest along with
                // the value 5, unchanged; result receives the server outcome.
                final SignedRequest request = new SignedRequest(appState, uid,district,  requestParam,5, result);
                HttpManager.b().c(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报用户信息，结果回写到本地
     */
    public synchronized void reportLogin(int appState, final String accountId, final String userName, final String userIcon){
        String tag = logTag;
        // All four arguments are logged before validation, so rejected calls still leave a log
        // entry.
        FileLogger.logEvent(tag, ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{92, -50}) + appState + ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + accountId + ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + userName + ChatUtils.xorCodec.decode(new byte[]{}, new byte[]{}) + userIcon);
        // A request needs an accountId and at least one of userName or userIcon; for example, name
        // "" with icon "a.png" is sent, while both empty returns here.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(userIcon)) {
            return;
        }
        try {
            // appState is passed on to saveUserInfo as areaCodeIndex, so an appState of 2 clears
            // the stored fields on success, or leaves them untouched when the user level is set.
            final ReportRequest request = new ReportRequest(appState, accountId, userName, userIcon, new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object result2) {
                      
                        if (resultCode == 1) {
                                saveUserInfo(true,appState,accountId,userName,userIcon);
                        }else {
                                saveUserInfo(false,appState,accountId,userName,userIcon);
                        }
                    }
            });
            // Any exception while building or submitting is printed and swallowed, as in
            // handlePushMessage.
            HttpManager.b().c(request);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same tag that the report methods use for logging.
     */
    @Override
    public String getMethod() {
        return logTag;
    }

    /**
     * finish gets true only when result is non-null and its kind is 0, so a null result counts as
     * a failure; order, sku, helper and args are not read.
     */
    @Override
    public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object order, app.model6.Node sku, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    /**
     * The same rule as handleSingle: a non-null result with kind 0 gives true, and the lists and
     * helper are not read.
     */
    @Override
    public void handleAll(com.lorbenix.lmpaymentcomponent.PaymentResult result, java.util.List orders, java.util.List skus, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    /**
     * The same rule again: true only for a non-null result of kind 0.
     */
    @Override
    public void handlePage(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object orders, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }
}
