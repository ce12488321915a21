/*
 * Singleton front end of an instant-messaging client: it keeps one IMConfig, drives one IMLogic
 * from a background worker thread, and passes settings, tokens and listeners on to IMCore,
 * IMBridger and IMBaseHelper. Setup runs initWithAppId or setIMAppIDKey, then initialize, which
 * ends by calling start to launch the worker; login must succeed before logout does anything. The
 * worker polls the network through updateNetworkState and hands each result code to mLogic.handle.
 * mWorkState, mInitializeState and mIsInvokedLogin are atomic flags shared across threads that
 * gate these calls. Public entry points report failure as negative codes, with a different number
 * for each guard.
 */
package com.im.imlogic;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import boolops.BoolOps;

import com.google.gson.Gson;
import com.im.configManager.LVConfigInfo;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imlogic.utils.LvImLogs;
import com.im.imlogic.utils.SimStateReceiver;
import com.im.imlogic.utils.SystemUtil;

import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import logops.LogOps;

import app.text.TextBuilder;

import app.util.AppUtils;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

import upload.HttpRequestManager;
import upload.HttpResponse;
import upload.HttpUploader;
import upload.HttpUtils;

/**
 * Obtained only through sharedInstance, because the constructor is private.
 */
public final class LVIMSDK {
    /**
     * Log tag filled in by the constructor and used by uploadPushToken.
     */
    private final String TAG;
    private static LVIMSDK mInstance;
    private IMConfig mConfig;
    private SimStateReceiver simStateReceiver;
    /**
     * 0 means not initialized, 1 means initialize is running and 2 means done; every failure path
     * in initialize and every call to release set it back to 0.
     */
    private AtomicInteger mInitializeState = new AtomicInteger(0);
    public IMLogic mLogic = new IMLogic();
    /**
     * Set by start, which refuses to start a second worker while this is non-null.
     */
    public Thread mWorkThread;
    /**
     * 0 means idle, 1 means the worker loop is running and 2 means stop has asked it to end; the
     * worker moves it from 0 to 1 on entry and loops only while it reads 1.
     */
    public AtomicInteger mWorkState = new AtomicInteger(0);
    /**
     * Network snapshot from the last full poll, compared against each new poll to detect a change;
     * 10000 is the strength used when no network info is available.
     */
    private boolean mLastNetworkAvailable;
    private int mLastNetworkType = 0;
    private int mLastWifiStrengths = 10000;
    private int mLastMobileStrengths = 10000;
    /**
     * Nonzero while a detected network change is waiting to be applied: 2 if IMNetworkHelper
     * flagged a change, 3 if the type differed and 4 if availability differed; it is cleared when
     * the change is applied.
     */
    private int mIsNetworkChangedState;
    /**
     * Time of the last full poll, which throttles updateNetworkState.
     */
    private long mUpdateNetworkTime;
    private boolean mIsIMConnected;
    /**
     * Last token given to uploadPushToken; logout reports a push logout only when this is set.
     */
    private String mPushToken;
    /**
     * Pairs login with logout: login flips it from false to true and logout from true to false, so
     * a second login returns -6 and a logout without a login returns 0.
     */
    private AtomicBoolean mIsInvokedLogin = new AtomicBoolean(false);
    /**
     * Action codes passed to IMBaseHelper.reportPushAction by uploadPushToken and logout.
     */
    private static final int ACTION_PUSH_LOGIN = 1;
    private static final int ACTION_PUSH_LOGOUT = 2;
    /**
     * Created once per instance; the group, chatroom and conversation managers get mLogic in the
     * constructor, while msgManager is not given it here.
     */
    private LVIMMsgManager msgManager = new LVIMMsgManager();
    private LVIMGroupManager groupManager = new LVIMGroupManager();
    private LVIMChatroomManager chatroomManager = new LVIMChatroomManager();
    private LVIMConversationManager conversationManager = new LVIMConversationManager();

    /**
     * Runs once, inside sharedInstance. It builds the default config and URLs, points three
     * managers at the shared IMLogic and fills two static strings.
     */
    private LVIMSDK() {
        TAG = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        initConfig();
        groupManager.setImLogic(mLogic);
        chatroomManager.setImLogic(mLogic);
        conversationManager.setImLogic(mLogic);
        // These are static fields of LVIMEnumDefine, so they hold these values only after the
        // singleton has been created.
        LVIMEnumDefine.CHAT_ROOM_GAG_ALL = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        LVIMEnumDefine.CHAT_ROOM_BLACK_ALL = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Turns on dispatching, logging, chatroom, private chat, group chat and connection-info
     * recording; mIsDebugMode keeps whatever IMConfig starts with.
     */
    private void initConfig() {
        mConfig = new IMConfig();
        mConfig.mIsDispatchThreadEnable = true;
        mConfig.mIsLogVisible = true;
        mConfig.mIsChatroomEnabled = true;
        mConfig.mIsPrivateEnabled = true;
        mConfig.mIsGroupEnabled = true;
        mConfig.mIsAllowRecordConnectionInfo = true;
        // Builds every service URL from the default hosts; setHost rebuilds them later with a host
        // supplied by the caller.
        setDebugReleaseHost(IMUrlConfig.getLinkVDebugUrl(), IMUrlConfig.getLinkVReleaseUrl());
    }

    /**
     * Returns IMCore's value only when it is nonzero and a client IP is known. For example, if
     * IMCore returns 1 but no client IP has been obtained yet, the result is 0.
     */
    public static int isHttpMessageEnabled() {
        int ret = IMCore.isHttpMessageEnabled();
        if (0 == ret) {
            return 0;
        }
        String cip = IMCore.getClientIP();
        if (TextUtils.isEmpty(cip)) {
            return 0;
        } else {
            return ret;
        }
    }

    // XOR-decodes data with a repeating key into a UTF-8 string
    private static String charDecodingXor(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            // The key position wraps to 0 once it reaches key.length, so a 3-byte input with a
            // 2-byte key uses key bytes 0, 1, 0.
            if (k >= key.length) {
                k = 0;
            }
            // The bytes of data are overwritten in place, so the caller's array holds the result
            // afterwards rather than its input.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Reads the current SIM names and sends them to IMCore; it runs during initialize and on every
     * callback from the SIM receiver.
     */
    private void onSimCardChanged() {
        final IMBaseHelper.IMSimCardInfo simCardInfo = new IMBaseHelper.IMSimCardInfo(true);
        String simNames = simCardInfo.getSimNames();
        // Null is turned into an empty string so IMCore always gets a non-null value.
        if (null == simNames || simNames.isEmpty()) {
            IMCore.setSimNames("");
        } else {
            IMCore.setSimNames(simNames);
        }
    }

    /**
     * Registers the SIM state receiver when reg is true and unregisters it when reg is false. The
     * receiver object is made only once and is kept after unregistering, so a later registration
     * reuses it.
     */
    private void registerSimReceiver(boolean reg) {
        Context c = IMBaseHelper.getInstance().getApplication().getApplicationContext();
        if (reg) {
            if (null == simStateReceiver) {
                simStateReceiver = new SimStateReceiver();
                simStateReceiver.setOnSimSwitchListener(new SimStateReceiver.OnSimChangeListener() {
                    @Override
                    public void simValid(boolean sim) {
                        onSimCardChanged();
                    }
                });
            }
            String action = charDecodingXor(new byte[]{}, new byte[]{1, -69});
            IntentFilter intentFilter = new IntentFilter(action);
            c.registerReceiver(simStateReceiver, intentFilter);
        } else {
            // Unregistering is skipped when no receiver was ever created, since there is nothing
            // to remove.
            if (null != simStateReceiver) {
                c.unregisterReceiver(simStateReceiver);
            }
        }
    }

    /**
     * Every URL is the host followed by a fixed path, with a release field built from rlsHost and
     * a _DEBUG field built from dbgHost. All fields are overwritten on each call, so a later
     * setHost replaces every earlier URL.
     */
    private void setDebugReleaseHost(String dbgHost, String rlsHost) {
        mConfig.mIMQueryConfigURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMQueryConfigURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(dbgHost));

        // LVIMDiffHelper returns the default path whatever the app ID is, so an app ID not yet set
        // when the constructor runs makes no difference here.
        String qup = LVIMDiffHelper.getDiffUrlPath(IMBaseHelper.getInstance().getAppID(), CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        // Plain concatenation: host H with path P gives H followed directly by P.
        mConfig.mIMQueryUnReadMessageURL = TextBuilder.concatStrings(rlsHost, qup);
        mConfig.mIMQueryUnReadMessageURL_DEBUG = TextBuilder.concatStrings(dbgHost, qup);

        mConfig.mIMQueryUploadTokenURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMQueryUploadTokenURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(dbgHost));
        mConfig.mIMNewQueryUploadTokenURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMNewQueryUploadTokenURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(dbgHost));
        mConfig.mIMQuerySessionListURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMQuerySessionListURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(dbgHost));
        mConfig.mIMQuerySessionMessageURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMQuerySessionMessageURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(dbgHost));

        mConfig.mIMNewQueryUploadReportURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMNewQueryUploadReportURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(dbgHost));

        mConfig.mIMUploadFileURL = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
        mConfig.mIMUploadFileURL_DEBUG = TextBuilder.appendDecodedString(CryptoTables.codec, new byte[]{}, new byte[]{}, TextBuilder.builderOf(rlsHost));
    }

    /**
     * Creates the singleton on the first call while holding the class lock; the second null check
     * stops two threads that both saw null from each creating an instance.
     */
    public static LVIMSDK sharedInstance() {
        if (mInstance == null) {
            synchronized (LVIMSDK.class) {
                if (mInstance == null) {
                    mInstance = new LVIMSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing for a null app or empty text; otherwise it posts the toast to the main looper,
     * so it can be called from the worker or a network callback.
     */
    private void showToast(final Application app, final String str) {
        if (null == app) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Polls the network and returns a code for mLogic.handle. Inside the throttle window it
     * returns -1 when a change is pending, -2 when the network is down and 0 otherwise. A full
     * poll returns -10 when it detects a change, -20 when it applies a pending change and 0 when
     * nothing changed. For example, if wifi switches to mobile, the first full poll sees a new
     * type, sets state 3 and returns -10; later calls inside the window return -1; the next full
     * poll with an unchanged type applies the change and returns -20.
     */
    private int updateNetworkState(long limit) {
        boolean isChanged = false;
        // Math.abs keeps the window working if the wall clock is set backwards.
        if (Math.abs(System.currentTimeMillis() - mUpdateNetworkTime) < limit) {
            if (0 != mIsNetworkChangedState) {
                return -1;
            }
            if (mLastNetworkAvailable) {
                // Inside the window only a light check of the current network is made (argument
                // false), and the snapshot fields are left unchanged.
                IMNetworkHelper.IMNetworkInfo tmpInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
                if (null == tmpInfo || !tmpInfo.isAvailable()) {
                    return -2;
                } else {
                    return 0;
                }
            } else {
                return -2;
            }
        }
        // Stamped before polling, so the window is measured from the start of this full poll.
        mUpdateNetworkTime = System.currentTimeMillis();

        int ret = 0;
        // The change count is read and reset in one call, so each change it reports is counted
        // only once.
        long netChange = IMNetworkHelper.getAndResetNetworkChangeState();
        if (0 != netChange) {
            mIsNetworkChangedState = 2;
            isChanged = true;
        }
        IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);
        // Missing info counts as no network, with the same type and strength values the fields
        // start with.
        if (null == networkInfo) {
            networkInfo = new IMNetworkHelper.IMNetworkInfo();
            networkInfo.type = 0;
            networkInfo.available = false;
            networkInfo.connected = false;
            networkInfo.wifiStrengths = 10000;
            networkInfo.mobileStrengths = 10000;
        }
        // A type change takes precedence, so a switch that also changes availability is recorded
        // as 3, not 4.
        if (mLastNetworkType != networkInfo.type) {
            mIsNetworkChangedState = 3;
            isChanged = true;
        } else {
            // This is reached only when the type is the same, for example when a network drops and
            // comes back on the same type.
            if (mLastNetworkAvailable != networkInfo.isAvailable()) {
                mIsNetworkChangedState = 4;
                isChanged = true;
            }
        }
        mLastNetworkType = networkInfo.type;
        mLastNetworkAvailable = networkInfo.isAvailable();
        mLastWifiStrengths = networkInfo.wifiStrengths;
        mLastMobileStrengths = networkInfo.mobileStrengths;

        // On detection only a loss of network is passed to IMCore straight away; a regained
        // network is reported when the change is applied.
        if (isChanged) {
            ret = -10;
            if (!mLastNetworkAvailable) {
                IMCore.updateNetData(mLastNetworkType,
                        mLastNetworkAvailable,
                        mLastWifiStrengths, mLastMobileStrengths,
                        false);
            }
            // The window is restarted, so the change is applied no sooner than one full limit
            // later.
            mUpdateNetworkTime = System.currentTimeMillis();
            return ret;
        }
        // Applying the change follows a set order: tell IMCore about a lost network before
        // disconnecting, disconnect, tell IMCore about an available network only after
        // disconnecting, then notify mLogic.
        if (0 != mIsNetworkChangedState) {
            mIsNetworkChangedState = 0;
            if (!mLastNetworkAvailable) {
                IMCore.updateNetData(mLastNetworkType,
                        mLastNetworkAvailable,
                        mLastWifiStrengths, mLastMobileStrengths,
                        true);
            }
            // The connection is dropped on every applied change, including a type switch where the
            // network stays available.
            mLogic.disconnect(false);
            if (mLastNetworkAvailable) {
                IMCore.updateNetData(mLastNetworkType,
                        mLastNetworkAvailable,
                        mLastWifiStrengths, mLastMobileStrengths,
                        true);
            }
            mLogic.onNetworkStateChanged(mLastNetworkType,
                    mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths);
            mUpdateNetworkTime = System.currentTimeMillis();
            return -20;
        }
        // Steady state: every full poll with no change refreshes IMCore with the current
        // strengths, passing false as the last argument.
        IMCore.updateNetData(mLastNetworkType,
                mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths,
                false);
        mUpdateNetworkTime = System.currentTimeMillis();
        return 0;
    }

    /**
     * Worker loop started by start. The 0-to-1 swap lets only one run proceed; it clears temporary
     * uploader files, warms up the network snapshot and then feeds each poll result to
     * mLogic.handle until mWorkState leaves 1.
     */
    private final Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mWorkState.compareAndSet(0, 1)) {
                return;
            }
            // This runs before any traffic is handled, so no upload in progress can own these
            // files.
            IMUploaderHelper.removeAllUploaderTempFiles();

            // Warm-up: polls repeatedly for about 3 s with a 300 ms window and throws the results
            // away, so the snapshot and any pending change settle before mLogic.handle is first
            // called.
            long startTime = System.currentTimeMillis();
            while (true) {
                updateNetworkState(300);
                if (Math.abs(System.currentTimeMillis() - startTime) > 3000) {
                    break;
                }
            }

            // This loop has no sleep of its own, so how often it polls depends on how long
            // mLogic.handle takes.
            while (1 == mWorkState.get()) {
                int ns = updateNetworkState(1000);
                mLogic.handle(ns);
            }
            // The state is reset to 0 only if it is still 1; any other value is left as it is.
            mWorkState.compareAndSet(1, 0);
        }
    };

    /**
     * OTHER FUNC *
     */

    public IMConfig getConfig() {
        // Returns whatever mConfig.copy() gives rather than the live object, and null after
        // release.
        if (null == mConfig) {
            return null;
        }
        return mConfig.copy();
    }

    /**
     * Application, app ID and key are held by IMBaseHelper, not by this class.
     */
    public Application getApplication() {
        return IMBaseHelper.getInstance().getApplication();
    }

    public String getAppID() {
        return IMBaseHelper.getInstance().getAppID();
    }

    public String getAppKEY() {
        // Gives null after release even though the key itself is still held by IMBaseHelper.
        if (mConfig == null) {
            return null;
        }
        return IMBaseHelper.getInstance().getAppKEY();
    }

    public String getUserID() {
        // This is the ID stored by login; logout does not clear it.
        if (null == mConfig) {
            return null;
        }
        return mConfig.mAppUserID;
    }

    public String getDeviceID() {
        // Set by initialize as the app ID, a separator and the XAID; null before that.
        if (null == mConfig) {
            return null;
        }
        return mConfig.mIMDeviceID;
    }

    public boolean isConnected() {
        // After release mLogic is null, so this and isAuthed report false.
        if (null == mLogic) {
            return false;
        }
        return mLogic.isConnected();

    }

    public boolean isAuthed() {
        if (null == mLogic) {
            return false;
        }
        return mLogic.isAuthed();
    }

    public boolean isAppUserLoginSucceed() {
        // Defers to IMConfig's own test of login success; false after release.
        if (null == mConfig) {
            return false;
        }
        return mConfig.isAppUserLoginSuccessed();
    }

    /**
     * PRIVATE EVENT *
     */

    public boolean isPrivateEnabled() {
        // Each feature flag getter returns false after release rather than failing.
        if (null != mConfig) {
            return mConfig.mIsPrivateEnabled;
        }
        return false;
    }

    /**
     * Guards are checked in a fixed order and the first failure decides the code: -1 bad page, -2
     * missing or invalid config, -3 no logic, -4 worker never started, -5 worker not running. For
     * example, a call made before initialize returns -2 or -4, depending on whether the config is
     * valid yet.
     */
    public int getPrivateMessageBlack(int page_num, Object payload, IMBridger.IMGroupListener<List<String>> listener) {
        if (page_num < 0) {
            return -1;
        }
        // mConfig.invalid() is IMConfig's own test; a config that fails it gives -2 just like a
        // missing one.
        if (null == mConfig || mConfig.invalid()) {
            return -2;
        }
        if (null == mLogic) {
            return -3;
        }
        // The request is queued through mLogic, so it needs the worker loop to be running to be
        // processed.
        if (null == mWorkThread) {
            return -4;
        }
        if (1 != mWorkState.get()) {
            return -5;
        }

        // A nonzero result from mLogic is logged together with the page number and returned
        // unchanged.
        int ret = mLogic.getPrivateMessageBlack(page_num, payload, listener);
        if (0 != ret) {
            StringBuilder sb = new StringBuilder();
            TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, sb, ret);
            TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, sb, page_num);
            LogOps.writeDecodedLog(CryptoTables.codec, new byte[]{54}, new byte[]{}, sb, true);
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Same guard codes as getPrivateMessageBlack, except that -1 is returned for a null or empty
     * cid; on failure the result, cid and isbClear are logged.
     */
    public int updatePrivateMessageBlack(final String cid, boolean isbClear,
                                         Object payload, IMBridger.IMSendMessageListener listener) {
        if (null == cid || cid.isEmpty()) {
            return -1;
        }
        if (null == mConfig || mConfig.invalid()) {
            return -2;
        }
        if (null == mLogic) {
            return -3;
        }
        if (null == mWorkThread) {
            return -4;
        }
        if (1 != mWorkState.get()) {
            return -5;
        }

        int ret = mLogic.updatePrivateMessageBlack(cid, isbClear, payload, listener);
        if (0 != ret) {
            StringBuilder sb = new StringBuilder();
            TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, sb, ret);
            TextBuilder.appendXorText(CryptoTables.codec, new byte[]{}, new byte[]{}, sb, cid);
            BoolOps.appendDecodedBoolean(CryptoTables.codec, new byte[]{}, new byte[]{}, sb, isbClear);
            LogOps.writeDecodedLog(CryptoTables.codec, new byte[]{15}, new byte[]{38, 61}, sb, true);
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * CHATROOM EVENT *
     */

    public boolean isChatroomEnabled() {
        // Turned on by default in initConfig and changed with setChatroomEnableState.
        if (null != mConfig) {
            return mConfig.mIsChatroomEnabled;
        }
        return false;
    }

    /**
     * GROUP EVENT *
     */

    public boolean isGroupEnabled() {
        // Turned on by default in initConfig and changed with setGroupEnableState.
        if (null != mConfig) {
            return mConfig.mIsGroupEnabled;
        }
        return false;
    }

    /**
     * USER EVENT *
     */

    public boolean isDebugMode() {
        // Set through setDebugEnableState; requestDebugToken works only while this is true.
        if (null != mConfig) {
            return mConfig.mIsDebugMode;
        }
        return false;
    }

    /**
     * Reads mConfig directly, so it must not be called after release has cleared mConfig.
     */
    public boolean allowRecordConnectionInfo() {
        return mConfig.mIsAllowRecordConnectionInfo;
    }

    /**
     * IM EVENT *
     */

    public int login(String appUserID, int pageID) {
        // Passing an empty country makes the three-argument login use the device locale's country.
        return login(appUserID, "", pageID);
    }

    /**
     * Returns -1 for an empty user ID, -3 when no country can be found, -4 or -5 after release, -6
     * while already logged in, and mLogic's code times 10 on a logic failure. For example, with
     * the default locale set to a language without a region, such as "en", getCountry() is empty
     * and the result is -3.
     */
    public int login(String appUserID, String appUserCountry, int pageID) {
        if (TextUtils.isEmpty(appUserID)) {
            return -1;
        }
        if (TextUtils.isEmpty(appUserCountry)) {
            appUserCountry = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(appUserCountry)) {
            return -3;
        }
        if (null == mConfig) {
            return -4;
        }
        if (null == mLogic) {
            return -5;
        }
        // Taking the instance lock makes the flag swap and the two config writes appear together
        // to logout, which uses the same lock.
        synchronized (LVIMSDK.this) {
            // The flag stays true even if mLogic.onUserLogin fails below, so another login returns
            // -6 until logout is called.
            if (!mIsInvokedLogin.compareAndSet(false, true)) {
                return -6;
            }
            mConfig.mAppUserID = appUserID;
            mConfig.mAppUserCountry = appUserCountry;
        }
        // The dispatcher is told about the user before the logic starts the login.
        IMMessageDispatcher.getInstance().onUserLogin(appUserID);
        int ret = mLogic.onUserLogin(appUserID, false, appUserCountry, pageID);
        // Scaling by 10 keeps logic codes apart from this method's own codes: a logic -1 becomes
        // -10 and cannot be confused with the -1 for an empty ID.
        if (0 != ret) {
            ret *= 10;
            return ret;
        }
        return 0;
    }

    /**
     * Uses a 1000 ms timeout.
     */
    public int logout() {
        return logout(1000);
    }

    /**
     * Returns 0 and does nothing when no login is active. Otherwise it sends a push logout report
     * if a token was uploaded, tells the dispatcher, and returns mLogic.onUserLogout times 10.
     */
    public int logout(long timeout) {
        // The flag is cleared first, so a second logout running at the same time returns 0 instead
        // of logging out twice.
        synchronized (LVIMSDK.this) {
            if (!mIsInvokedLogin.compareAndSet(true, false)) {
                return 0;
            }
        }
        if (null == mLogic) {
            return 0;
        }
        // The flag has already been cleared by this point, so a -1 here still leaves the SDK
        // counted as logged out.
        String lastAppUserID = getUserID();
        if (TextUtils.isEmpty(lastAppUserID)) {
            return -1;
        }
        // The report is sent without waiting; its outcome is only logged and does not change the
        // return value.
        if (null != mPushToken) {
            IMBaseHelper.reportPushAction(lastAppUserID, ACTION_PUSH_LOGOUT, mPushToken, new HttpRequestManager.HttpEventListener() {
                @Override
                public void onCMHttpEventFailed(HttpUploader reference, HttpResponse response) {
                    if (null != response) {
                        LvImLogs.e(charDecodingXor(new byte[]{}, new byte[]{56, -113}),
                                new StringBuilder().append(
                                        charDecodingXor(new byte[]{}, new byte[]{-33, -3})
                                ).append(response.getText()).toString()
                        );
                    } else {
                        LvImLogs.e(charDecodingXor(new byte[]{}, new byte[]{-31, 18}),
                                charDecodingXor(new byte[]{}, new byte[]{126, -66}));
                    }
                }

                @Override
                public void onCMHttpEventSuccessed(HttpUploader reference, HttpResponse response) {
                    if (null != response) {
                        LvImLogs.d(
                                CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                                new StringBuilder().append(
                                        CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                                        .append(response.retries)
                                        .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                                        .append(response.getText())
                                        .toString()
                        );
                    } else {
                        LvImLogs.e(charDecodingXor(new byte[]{}, new byte[]{126, 68}),
                                charDecodingXor(new byte[]{}, new byte[]{123, -115}));
                    }
                }
            });
        }

        // The dispatcher is told before the logic, the reverse of the order used in login.
        IMMessageDispatcher.getInstance().onUserLogout();
        int ret = mLogic.onUserLogout(timeout);
        return ret * 10;
    }

    /**
     * Decrypts configInfo with appName through AppUtils.decryptJson, parses it into LVConfigInfo,
     * and hands the app ID and key to setIMAppIDKey, which also runs initialize. Returns -1 for a
     * null application, -2 when no usable config with an app_id results, and 0 otherwise, whatever
     * initialize returned.
     */
    public int initWithAppId(Application application, String appName, String configInfo) {
        // A null application is rejected before any decryption is attempted.
        if (null == application) {
            // fixed-length decode of the error message
            byte[] msg = {};
            byte[] key = {-8, -116};
            int i = 0;
            int k = 0;
            while (i < 22) {
                if (k >= 2) {
                    k = 0;
                }
                msg[i] ^= key[k];
                i++;
                k++;
            }
            LvImLogs.e(this, new String(msg, StandardCharsets.UTF_8));
            return -1;
        }
        Gson mGson = new Gson();
        LVConfigInfo info = null;
        // Decryption or parsing errors are only printed, so they end up as the -2 below, the same
        // as a config without an app_id.
        try {
            JSONObject outJson = AppUtils.decryptJson(appName, configInfo);
            if (outJson != null) {
                info = mGson.fromJson(outJson.toString(), LVConfigInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null || info.im == null || TextUtils.isEmpty(info.im.app_id)) {
            // fixed-length decode of the error message
            byte[] msg = {};
            byte[] key = {10, 86};
            int i = 0;
            int k = 0;
            while (i < 24) {
                if (k >= 2) {
                    k = 0;
                }
                msg[i] ^= key[k];
                i++;
                k++;
            }
            LvImLogs.e(this, new String(msg, StandardCharsets.UTF_8));
            return -2;
        }
        String url = info.im.url;
        // The app key is written to the log as *** while the app ID and URL are shown in full.
        LvImLogs.d(this,
                new StringBuilder().append(
                        CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                        .append(info.im.app_id)
                        .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                        .append("***")
                        .append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                        .append(url)
                        .toString());
        // Initialization runs here, before setHost, so the URLs built from the custom host replace
        // the defaults only afterwards.
        setIMAppIDKey(application, info.im.app_id, info.im.app_key);
        // With no url in the config the default hosts chosen in initConfig stay in use.
        if (!TextUtils.isEmpty(url)) {
            setHost(url);
        }
        return 0;
    }

    /**
     * The release host comes from the caller and the debug host from LVIMDiffHelper; every URL
     * field is rebuilt.
     */
    public void setHost(String host) {
        setDebugReleaseHost(LVIMDiffHelper.getDiffDebugHost(IMBaseHelper.getInstance().getAppID()), host);
    }

    @Deprecated
    public void setIMAppIDKey(Application application, String appId, String key) {
        // The same key is passed as both the second and third arguments.
        IMBaseHelper.getInstance().setIMAppIDKey(appId, key, key);
        initialize(application);
    }

    /**
     * Takes effect only if called before initialize, which fills this field only when it is empty.
     */
    public void setAppDeviceID(String appDeviceID) {
        mConfig.mAppDeviceID = appDeviceID;
    }

    /**
     * Must be set before initialize, because initialize builds mIMDeviceID from it.
     */
    public void setAppXAID(String appXAID) {
        mConfig.mAppXAID = appXAID;
    }

    /**
     * Sets up the core in order: device IDs, the init state guard, app ID and key checks, the
     * composed device ID, the SIM receiver, IMCore cache, logging and initialization, network
     * registration, device and app data, IMLogic, and finally start. Every failure after the guard
     * resets the state to 0, so initialize can be retried. It reads mConfig first, so it cannot
     * run after release.
     */
    public int initialize(Application application) {
        // The Android ID is filled in before the guard, so even a repeated call that is rejected
        // with -4 can set these fields.
        if (TextUtils.isEmpty(mConfig.mAppDeviceID)) {
            mConfig.mAppDeviceID = SystemUtil.getAndroidIDstring(application);
        }
        if (TextUtils.isEmpty(mConfig.mAppXAID)) {
            mConfig.mAppXAID = SystemUtil.getAndroidIDstring(application);
        }
        // -4 is used both when initialize has already run or is running and when the app ID is
        // empty below.
        if (!mInitializeState.compareAndSet(0, 1)) {
            return -4;
        }
        IMBaseHelper.getInstance().setApplication(application);
        String appID = IMBaseHelper.getInstance().getAppID();
        if (TextUtils.isEmpty(appID)) {
            mInitializeState.set(0);
            return -4;
        }
        String appKey = IMBaseHelper.getInstance().getAppKEY();
        if (TextUtils.isEmpty(appKey)) {
            mInitializeState.set(0);
            return -5;
        }

        // For app ID A and XAID X the device ID becomes A, then a fixed separator, then X.
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            sb.append(appID)
                    .append(CryptoTables.codec.decode(new byte[]{-70}, new byte[]{-27, -59}))
                    .append(mConfig.mAppXAID);

            mConfig.mIMDeviceID = sb.toString();
        }
        // The receiver is registered and then the SIM names are sent once at once, so IMCore has
        // them before the first SIM change event.
        registerSimReceiver(true);
        onSimCardChanged();

        SoftReference<Application> appRef = new SoftReference<Application>(application);
        // IMCore gets its cache path before IMCore.initialize is called below.
        IMCore.setCachePath(IMBaseHelper.getInstance().getCachePath());
        LvImLogs.d(this, new StringBuilder().append(
                CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                .append(IMBaseHelper.getInstance().getCachePath())
                .toString()
        );

        // Log settings are sent before IMCore.initialize, using the flags set in initConfig or
        // changed by earlier setters.
        IMCore.setLogState(mConfig.mIsLogVisible, LvImLogs.CM_LogTypes_Nomarl);
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_Connect);
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_SendAck);

        // The ConnectivityManager is handed to IMCore.initialize; a nonzero result from it gives
        // -10.
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int ret = IMCore.initialize(
                application,
                cm);
        if (0 != ret) {
            mInitializeState.set(0);
            return -10;
        }
        // The network listener is registered only after IMCore has started, so the worker's change
        // counter has something to report.
        IMNetworkHelper.regist(IMBaseHelper.getInstance().getApplication());

        IMCore.updateDevData(IMBaseHelper.getInstance().getDeviceType(), mConfig.mIMDeviceID);
        // The version code is turned into a string by concatenating it with "".
        IMCore.updateAppData(appID, appKey, "" + IMBaseHelper.getInstance().getAppVersionCode());

        // mLogic gets the live config object, not a copy.
        ret = mLogic.initialize(mConfig);
        if (0 != ret) {
            mInitializeState.set(0);
            return -20;
        }

        // The state reaches 2 before start runs, and the result of start is not checked.
        mInitializeState.set(2);
        start();
        return 0;
    }

    /**
     * Returns -1 or -2 after release and -3 while mWorkThread is set; otherwise it starts the
     * worker under the instance lock, then the dispatcher if mIsDispatchThreadEnable is on.
     */
    public int start() {
        synchronized (this) {
            if (null == mConfig) {
                return -1;
            }
            if (null == mLogic) {
                return -2;
            }
            if (null != mWorkThread) {
                return -3;
            }
            mWorkThread = new Thread(mWorkRunnable);
            mWorkThread.setName(charDecodingXor(new byte[]{}, new byte[]{-35, 31}));
            mWorkThread.start();
        }
        // The dispatcher is started outside the lock, after the worker is already running.
        if (mConfig.mIsDispatchThreadEnable) {
            IMMessageDispatcher.getInstance().start();
        }
        return 0;
    }

    /**
     * Asks the worker to stop by moving mWorkState from 1 to 2, waits up to ms milliseconds in 100
     * ms sleeps for it to reach 0, then stops the dispatcher with the same ms. Returns 0 when
     * there was nothing running to stop and -1 when the worker state is still not 0.
     */
    public int stop(final int ms) {
        synchronized (this) {
            if (null == mWorkThread) {
                return 0;
            }
            // This swap of 0 for 0 just tests whether the state is 0.
            if (mWorkState.compareAndSet(0, 0)) {
                return 0;
            }
            // If another caller has already set the state to 2, this call returns 0 without
            // waiting.
            if (!mWorkState.compareAndSet(1, 2)) {
                return 0;
            }
        }
        if (null != mWorkThread) {
            long startTmie = System.currentTimeMillis();
            while (true) {
                // The elapsed time is checked before each sleep, so with ms = 1000 the loop makes
                // about ten sleeps at most; an interrupt is printed and the loop keeps going.
                if (Math.abs(System.currentTimeMillis() - startTmie) > ms) {
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Leaves early once the worker state reaches 0.
                if (0 == mWorkState.get()) {
                    break;
                }
            }
        }

        // The dispatcher is stopped whether or not the worker stopped in time.
        IMMessageDispatcher.getInstance().stop(ms);
        if (0 != mWorkState.get()) {
            if (null != mWorkThread) {
                return -1;
            } else {
                mWorkThread = null;
            }
        }
        return 0;
    }

    /**
     * Removes the network listener, stops the worker for up to 1 s, and drops logic and config.
     * Afterwards getters give null or false, start returns -1, and methods that read mConfig or
     * mLogic without a check must not be called.
     */
    public void release() {
        IMNetworkHelper.unregist(IMBaseHelper.getInstance().getApplication());

        stop(1000);
        // Cleared even when stop returned -1, so the worker may still hold the old IMLogic for a
        // while.
        mLogic = null;
        mConfig = null;
        mInitializeState.set(0);
    }

    public void setUnReadMsgNumber(int count) {
        IMLogic logic = mLogic;
        // Sets the unread total and puts the notify total back to -1; this needs mLogic to be
        // non-null, so it must not be called after release.
        logic.mUnReadMsgTotal = count;
        logic.mUnReadNotifyTotal = -1L;
    }

    public void setReportListener(IMBridger.IMReportListener listener) {
        IMBridger.setReportListener(listener);
    }

    public void setUploadLogFilterListener(IMBridger.IMUploadLogFilterListener listener) {
        IMBridger.setUploadLogFilterListener(listener);
    }

    /**
     * Updates the config, IMCore's normal log state and LvImLogs.willLog together; does nothing
     * after release.
     */
    public void setLogVisibleState(boolean visible) {
        if (null != mConfig) {
            mConfig.mIsLogVisible = visible;
            IMCore.setLogState(mConfig.mIsLogVisible, LvImLogs.CM_LogTypes_Nomarl);
            LvImLogs.willLog = mConfig.mIsLogVisible;
        }
    }

    /**
     * Applies the same flag to both the connection and send-ack log types, and reads mConfig
     * without a null check.
     */
    public void setAllowRecordConnectionInfo(boolean allow) {
        mConfig.mIsAllowRecordConnectionInfo = allow;
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_Connect);
        IMCore.setLogEnable(mConfig.mIsAllowRecordConnectionInfo, LvImLogs.CM_LogTypes_SendAck);
    }

    /**
     * Records the new flag, writes a log line with its value, and then turns IMCore normal logging
     * on even if log visibility was off.
     */
    public void setChatroomEnableState(boolean enable) {
        if (null != mConfig) {
            mConfig.mIsChatroomEnabled = enable;
            IMCore.writeLogContent(true,
                    new StringBuilder().append(
                            charDecodingXor(new byte[]{}, new byte[]{-6, -70})
                    ).append(enable).append(
                            charDecodingXor(new byte[]{39}, new byte[]{14, 58})
                    ).toString());
            IMCore.setLogState(true, LvImLogs.CM_LogTypes_Nomarl);
        }
    }

    /**
     * Does the same as setChatroomEnableState, but for the group flag.
     */
    public void setGroupEnableState(boolean enable) {
        if (null != mConfig) {
            mConfig.mIsGroupEnabled = enable;
            IMCore.writeLogContent(true,
                    new StringBuilder().append(
                            charDecodingXor(new byte[]{}, new byte[]{-28, 33})
                    ).append(enable).append(
                            charDecodingXor(new byte[]{35}, new byte[]{10, 28})
                    ).toString());
            IMCore.setLogState(true, LvImLogs.CM_LogTypes_Nomarl);
        }
    }

    /**
     * Does the same as setChatroomEnableState, but for the private chat flag.
     */
    public void setPrivateEnableState(boolean enable) {
        if (null != mConfig) {
            mConfig.mIsPrivateEnabled = enable;
            IMCore.writeLogContent(true,
                    new StringBuilder().append(
                            charDecodingXor(new byte[]{}, new byte[]{-38, 90})
                    ).append(enable).append(
                            charDecodingXor(new byte[]{46}, new byte[]{7, -116})
                    ).toString());
            IMCore.setLogState(true, LvImLogs.CM_LogTypes_Nomarl);
        }
    }

    /**
     * Debug mode also controls log visibility: turning it off hides normal logs through
     * setLogVisibleState before the log line is written.
     */
    public void setDebugEnableState(boolean enable) {
        if (null != mConfig) {
            mConfig.mIsDebugMode = enable;
            setLogVisibleState(enable);
            IMCore.writeLogContent(true,
                    new StringBuilder().append(
                            charDecodingXor(new byte[]{}, new byte[]{-102, -21})
                    ).append(enable).append(
                            charDecodingXor(new byte[]{13}, new byte[]{36, 63})
                    ).toString());
        }
    }

    /**
     * Listeners are stored statically in IMBridger, so they stay in place across release and a new
     * initialize.
     */
    public void setEventListener(IMBridger.IMModuleEventListener listener) {
        IMBridger.setEventListener(listener);
    }

    public void setGlobalReceiveMessageListener(IMBridger.IMReceiveMessageListener listener) {
        IMBridger.setGlobalReceiveMessageListener(listener);
    }
    public void setChatroomReceiveMessageListener(IMBridger.IMReceiveMessageListener listener) {
        IMBridger.setChatroomReceiveMessageListener(listener);
    }

    /**
     * MSG EVENT *
     */

    public int sendMessage(final IMMsg msg, Object payload, IMBridger.IMSendMessageListener listener) {
        // Uses the same guard codes as the blacklist calls: -1 null message, -2 config, -3 logic,
        // -4 no worker, -5 worker not running.
        if (null == msg) {
            return -1;
        }
        if (null == mConfig || mConfig.invalid()) {
            return -2;
        }
        if (null == mLogic) {
            return -3;
        }
        if (null == mWorkThread) {
            return -4;
        }
        if (1 != mWorkState.get()) {
            return -5;
        }
        // fromID is always replaced with the logged-in user's ID before sending, so whatever the
        // caller set there is ignored.
        msg.fromID = getUserID();
        int ret = mLogic.sendMessage(msg, payload, listener);
        // On failure the command type, subtype, message type, sender, receiver and result are
        // logged, and the result is returned unchanged.
        if (0 != ret) {
            StringBuilder sb = new StringBuilder();
            sb.append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(msg.cmdType).append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(msg.subType).append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(msg.getMsgType()).append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(msg.fromID).append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                    .append(msg.toID);
            TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, sb, ret);
            LogOps.writeDecodedLog(CryptoTables.codec, new byte[]{64}, new byte[]{}, sb, true);
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * The managers are created with the instance and never replaced, so callers may keep the
     * references.
     */
    public LVIMMsgManager getMsgManager() {
        return msgManager;
    }

    public LVIMGroupManager getGroupManager() {
        return groupManager;
    }
    public LVIMChatroomManager getChatroomManager() {
        return chatroomManager;
    }
    public LVIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * Wraps an HTTP call for IMLogic: parameters from the URL's query and from query go into one
     * JSON object, headers plus the client IP into another, and both are stored as strings in an
     * envelope passed on with only the URL path. Error codes come in groups: -1 to -4 for state,
     * -10 for a bad URL, -11 to -14 for the URL query, -20s for the query map, -30s for headers
     * and -40s for the envelope.
     */
    public int sendHttpMessage(String url, String method, Map<String, String> query, Map<String, String> headers,
                               int retries, int timeout, Object payload, IMBridger.IMSendMessageListener listener) {
        if (null == mLogic) {
            return -1;
        }
        if (null == mWorkThread) {
            return -2;
        }
        if (1 != mWorkState.get()) {
            return -3;
        }
        // A client IP is required; without one the call returns -4 before the URL is parsed.
        String cip = IMCore.getClientIP();
        if (TextUtils.isEmpty(cip)) {
            return -4;
        }

        // Any parsing error from URL leaves aUrl null and gives -10.
        URL aUrl = null;
        try {
            aUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == aUrl) {
            return -10;
        }
        // An empty path is replaced by a fixed default path.
        String cp = aUrl.getPath();
        if (TextUtils.isEmpty(cp)) {
            cp = charDecodingXor(new byte[]{-35}, new byte[]{-14, -119});
        }
        JSONObject jb = new JSONObject();
        String aq = aUrl.getQuery();
        if (null != aq
                && aq.length() > 0) {
            // The query is split into pieces, and each piece is split into a name and a value.
            String[] arry = aq.split(charDecodingXor(new byte[]{-59}, new byte[]{-29, 48}));
            if (null != arry && arry.length > 0) {
                for (String itor : arry) {
                    String[] single = itor.split(charDecodingXor(new byte[]{124}, new byte[]{65, 6}));
                    if (null == single || single.length <= 0) {
                        return -11;
                    } else {
                        // A piece whose name part is empty stops the whole call with -12, and no
                        // parameters are sent.
                        if (null != single[0]
                                && single[0].length() > 0) {
                            try {
                                // A piece with no value, or an empty one, is stored as an empty
                                // string; other values are URL-decoded first.
                                if (1 == single.length) {
                                    jb.put(single[0], "");
                                } else {
                                    if (TextUtils.isEmpty(single[1])) {
                                        jb.put(single[0], "");
                                    } else {
                                        String decoded = URLDecoder.decode(single[1], charDecodingXor(new byte[]{}, new byte[]{-1, 5}));
                                        jb.put(single[0], decoded);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return -13;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return -14;
                            }
                        } else {
                            return -12;
                        }
                    }
                }
            }
        }
        // Map entries are added after the URL's parameters, so a name present in both keeps the
        // map's value, since JSONObject.put replaces any existing entry.
        if (null != query
                && query.size() > 0) {
            Set<Map.Entry<String, String>> itors = query.entrySet();
            Iterator<Map.Entry<String, String>> itor = itors.iterator();
            while (itor.hasNext()) {
                Map.Entry<String, String> value = itor.next();
                try {
                    jb.put(value.getKey(), value.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -20;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -21;
                }
            }
        }
        JSONObject jh = new JSONObject();
        if (null != headers
                && headers.size() > 0) {
            Set<Map.Entry<String, String>> itors = headers.entrySet();
            Iterator<Map.Entry<String, String>> itor = itors.iterator();
            while (itor.hasNext()) {
                Map.Entry<String, String> value = itor.next();
                try {
                    jh.put(value.getKey(), value.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -30;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -31;
                }
            }
        }
        // The client IP is added to the header object; a failure here is ignored and the call goes
        // on.
        try {
            if (TextUtils.isEmpty(cip)) {
                jh.put(charDecodingXor(new byte[]{}, new byte[]{34, 118}), "");
            } else {
                jh.put(charDecodingXor(new byte[]{}, new byte[]{-3, -22}), cip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.getStackTrace();
        }

        // Both objects are stored as JSON text inside the envelope, not as nested objects.
        JSONObject json = new JSONObject();
        try {
            json.put(charDecodingXor(new byte[]{}, new byte[]{-34, -43}), jb.toString());
            json.put(charDecodingXor(new byte[]{}, new byte[]{21, -9}), jh.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return -40;
        } catch (Exception e) {
            e.printStackTrace();
            return -41;
        }
        String realJson = json.toString();
        // Only the path is passed on, not the scheme or host; mLogic's result is returned without
        // scaling.
        int ret = mLogic.sendHttpMessage(cp, method, realJson, retries, timeout, payload, listener);
        return ret;
    }

    /**
     * TOKEN EVENT *
     */

    public void setIMToken(String token, String sid) {
        // Forwards straight to IMCore, with no check of state or arguments.
        IMCore.setIMToken(token, sid);
    }

    /**
     * Outside debug mode it calls onFailed at once on the caller's thread. Otherwise a new thread
     * builds the debug token URL from the app ID and user ID and sends the request; listener must
     * not be null.
     */
    public void requestDebugToken(final RequestDebugTokenListener listener) {

        if (!mConfig.mIsDebugMode) {
            listener.onFailed(new Exception(charDecodingXor(new byte[]{}, new byte[]{-37, -10})));
            return;
        }
        // The request is built and sent on its own thread, so requestDebugToken returns before any
        // callback runs.
        Runnable task = new Runnable() {
            @Override
            public void run() {

                StringBuilder urlBuilder = new StringBuilder()
                        .append(IMUrlConfig.getLinkVDebugRequestTokenUrl());
                // fixed-length decode of the query format
                byte[] format = {};
                byte[] key = {-59, 63};
                int i = 0;
                int k = 0;
                while (i < 19) {
                    if (k >= 2) {
                        k = 0;
                    }
                    format[i] ^= key[k];
                    i++;
                    k++;
                }
                // The formatted query takes the app ID and user ID in that order.
                String url = urlBuilder
                        .append(String.format(new String(format, StandardCharsets.UTF_8), LVIMSDK.this.getAppID(), LVIMSDK.this.getUserID())).toString();
                HttpUtils.sendRequestType1(null, url, null, new HttpRequestManager.HttpEventListener() {

                    @Override
                    public void onCMHttpEventFailed(HttpUploader reference, HttpResponse response) {
                        listener.onFailed(new Exception(response.message));
                    }

                    // The response text is parsed as JSON and one field is passed to onSucceed;
                    // optString gives "" when the field is missing, and parse errors go to
                    // onFailed.
                    @Override
                    public void onCMHttpEventSuccessed(HttpUploader reference, HttpResponse response) {

                        try {
                            String result = response.getText();
                            JSONObject object = new JSONObject(result);
                            listener.onSucceed(object.optString(charDecodingXor(new byte[]{}, new byte[]{-71, 114})));
                        } catch (Exception e) {
                            listener.onFailed(e);
                        }

                    }
                });
            }
        };
        new Thread(task).start();

    }

    /**
     * Returns -1 if no user has logged in, and otherwise 0 at once; the result arrives later
     * through the listener, which must not be null.
     */
    public int uploadPushToken(final String token, final IMBridger.IMUploadPushTokenListener uploadPushTokenListener) {
        LvImLogs.d(TAG, new StringBuilder().append(
                charDecodingXor(new byte[]{}, new byte[]{-72, 90})).append(token).toString());
        String lastAppUserID = getUserID();
        if (TextUtils.isEmpty(lastAppUserID)) {
            return -1;
        }
        // The token is stored before the report is sent, so logout sends a push logout for it even
        // if this upload fails.
        mPushToken = token;
        IMBaseHelper.reportPushAction(lastAppUserID, ACTION_PUSH_LOGIN, token, new HttpRequestManager.HttpEventListener() {
            @Override
            public void onCMHttpEventFailed(HttpUploader reference, HttpResponse response) {
                if (null != response) {

                    String jstr = response.getText();
                    LvImLogs.e(charDecodingXor(new byte[]{}, new byte[]{111, -40}),
                            new StringBuilder().append(
                                    charDecodingXor(new byte[]{}, new byte[]{102, 79}))
                                    .append(jstr).toString());
                    // A failure with a response passes the HTTP code and body to the listener;
                    // without a response the code is -1001.
                    uploadPushTokenListener.onIMUploadPushTokenCallback(response.code, jstr);
                } else {

                    LvImLogs.e(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                    uploadPushTokenListener.onIMUploadPushTokenCallback(-1001,
                            CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCMHttpEventSuccessed(HttpUploader reference, HttpResponse response) {
                if (null != response) {
                    String jstr = response.getText();
                    LvImLogs.d(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                            new StringBuilder().append(
                                    CryptoTables.codec.decode(new byte[]{}, new byte[]{}))
                                    .append(jstr).toString());
                    // The defaults -1 and "" are used when the body is not JSON or lacks the
                    // fields.
                    int state = -1;
                    String message = "";
                    try {
                        JSONObject json = new JSONObject(jstr);
                        state = json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), -1);
                        message = json.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    uploadPushTokenListener.onIMUploadPushTokenCallback(state, message);
                } else {

                    LvImLogs.e(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                    // A success callback with no response reports -1002, which keeps it apart from
                    // the failure case's -1001.
                    uploadPushTokenListener.onIMUploadPushTokenCallback(-1002,
                            CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
        return 0;
    }

    /**
     * Receives the outcome of requestDebugToken; onSucceed gets the token field's text.
     */
    public interface RequestDebugTokenListener {
        void onFailed(Exception e);

        void onSucceed(String token);
    }

    /** The hosts and paths that differ between the apps built on this SDK; this app has one set. */
    public static class LVIMDiffHelper {
        /**
         * The app ID is ignored and defaultPath is always returned.
         */
        public static String getDiffUrlPath(String appId, String defaultPath) {
            return defaultPath;
        }

        /**
         * Every app ID gets the same debug host, the one from IMUrlConfig.
         */
        public static String getDiffDebugHost(String appId) {
            return IMUrlConfig.getLinkVDebugUrl();
        }
    }
}
