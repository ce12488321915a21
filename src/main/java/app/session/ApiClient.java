/*
 * Holds the app's shared API client and the request base class whose prepare step builds and signs
 * each server request. A BaseRequest subclass supplies its URL, headers and secret. prepare merges
 * these with extraParams and fills the shared header map. It then adds the common query fields
 * from buildUrl and, depending on usePost, signRequest and addCommonParams, a hash signature and a
 * ParamSigner header. ApiClient.instance, created at the end of the static block, keeps the client
 * token and device id, which are loaded lazily from local storage and saved back to it.
 * handleErrorCode sorts server result codes into ones callers handle themselves and four (201,
 * 402, 410, 444) that restart the session and reopen MainActivity. The rest of the class is static
 * helpers for analytics events, remote config reads and URL and text work.
 */
package app.session;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.async.MainHandler;
import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.common.CommonHelper;
import app.config9.AccountManager2;
import app.content.AnalyticsReporter;
import app.connection.FileLogger;
import app.core.MainApplication;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.factory.LoginManager2;
import app.guard.ResultInfo;
import app.letter.service.DeviceInfo2;
import app.letter.service.GameConfig;
import app.main.MainActivity;
import app.media2.JsonResultCallback;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session4.SessionMonitor;
import app.share3.AppConstants;
import app.share3.RequestParams;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.text.StringUtils2;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.CommandHandler;
import app.util3.HashUtils;
import app.util3.RequestSigner;
import app.util3.ToastUtils;

import com.appsflyer.AppsFlyerLib;
import com.beldetia.common.captcha.CaptchaInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.StatHttpMsg;
import com.beldetia.network.NetworkLiveData;
import com.beldetia.user.login.presenter.ILoginRunner;

import net.alveto.ParamSigner;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API client that builds signed requests and handles server result codes
 */
public class ApiClient {
    
    /**
     * The shared client. getInstance returns it, and prepare and buildUrl read its account and
     * token. It is assigned on the last line of the static block.
     */
    public static ApiClient instance;
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();
    /** The context the customer-service chat was set up with. */
    public static android.content.Context context;
    public static volatile boolean ready;
    public static volatile boolean callActive;
    public static volatile boolean pendingCallLaunch;
    /**
     * When null, buildUrl returns an empty query, prepare sends an empty AppsFlyer value, and
     * handleErrorCode skips all session handling for 201, 402, 410 and 444.
     */
    public CommonHelper account;
    /**
     * The client token. The constructor loads it from AccountManager2 under tokenStorageKey,
     * getToken reloads it while it is empty, and setToken saves it.
     */
    public String token;
    /**
     * Starts empty so that getDeviceId loads it from Preferences on first use; setDeviceId updates
     * both this field and the stored copy.
     */
    public String deviceId = "";
    
    /**
     * Each of these keys is set once in the static block. prepare uses deviceKeyName,
     * timestampKey, platformKey, emptyKey and appsFlyerKey as header names, and tokenStorageKey
     * names the stored token.
     */
    public static final String logTag;
    public static final String dataKey;
    public static final String deviceKeyName;
    public static final String timestampKey;
    public static final String platformKey;
    public static final String emptyKey;
    public static final String appsFlyerKey;
    public static final String tokenStorageKey;
    public static final String apiHost;
    public static final String apiSecretHost;
    
    static {
        // The keys are assigned before instance is created on the block's last line, because the
        // constructor reads tokenStorageKey; creating instance earlier would read that field while
        // it is still unset.
        XorCodec decoder = ChatUtils.decoderB;
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        deviceKeyName = decoder.decode(new byte[]{}, new byte[]{});
        timestampKey = decoder.decode(new byte[]{}, new byte[]{});
        platformKey = decoder.decode(new byte[]{}, new byte[]{});
        emptyKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        appsFlyerKey = decoder.decode(new byte[]{}, new byte[]{});
        tokenStorageKey = decoder.decode(new byte[]{}, new byte[]{});
        // Both host values come from ProviderFacade.provider, so the provider must be in place
        // before this class is first loaded, or the static block fails.
        apiHost = ProviderFacade.provider.getCode();
        apiSecretHost = ProviderFacade.provider.getSecondaryName();
        instance = new ApiClient();
    }
    
    public ApiClient() {
        // When no token is stored but UserManager.isLevelSet holds, a 410 is posted through
        // handleErrorCode on the main thread, so it takes the same session-restart path as a
        // server 410. That path still needs account, GameConfig.ready and the app in the
        // foreground at the moment the task runs.
        token = AccountManager2.getInstance().getString(tokenStorageKey, "");
        if (TextUtils.isEmpty(token) && UserManager.instance.isLevelSet()) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    xor(new byte[]{}, new byte[]{58, -98});
                    xor(new byte[]{}, new byte[]{57, -90});
                    handleErrorCode("", 410, "");
                }
            });
        }
    }
    
    // XOR-decodes the first count bytes of data with a repeating key
    private static String xorPrefix(byte[] data, byte[] key, int count) {
        // The key index wraps to 0 after the key's last byte, so a two-byte key covers positions
        // 0, 1, 0, 1 and so on. The data array is changed in place, and the whole array, not only
        // the first count bytes, becomes the returned UTF-8 string.
        int keyIndex = 0;
        for (int index = 0; index < count; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
    
    /**
     * Applies the key over every byte of data; see xorPrefix.
     */
    private static String xor(byte[] data, byte[] key) {
        return xorPrefix(data, key, data.length);
    }
    
    // 登录注册流程打点: 页面、动作、类型与附加信息
    public static void report(int page, int action) {
        // The short forms send type 0 and an empty extra.
        report(page, action, 0, "");
    }

    public static void report(int page, int action, String extra) {
        report(page, action, 0, extra);
    }

    public static void report(int page, int action, int type, String extra) {
        // Each call builds a send-only reporter for the login_flow event. A null extra is sent as
        // an empty string, and uid is the current user's token from UserManager.
        MetricsReporter reporter = MetricsReporter.newSendOnly("login_flow");
        reporter.put("page", page);
        reporter.put("action", action);
        reporter.put("type", type);
        reporter.put("extra", extra == null ? "" : extra);
        reporter.put("uid", UserManager.instance.getToken());
        reporter.send();
    }

    // PK 匹配流程打点: 步骤、身份、匹配会话、PK、直播间与其状态及结果
    public static void report(int step, int role, String session, String pkId, String extra, String liveId,
                              int liveStat, int result, String reason, int duration, int count, int type) {
        // Each null text argument is sent as an empty string, so the event always carries all
        // twelve fields plus uid.
        MetricsReporter reporter = MetricsReporter.newSendOnly("pk_match");
        reporter.put("step", step);
        reporter.put("role", role);
        reporter.put("session", session == null ? "" : session);
        reporter.put("pk_id", pkId == null ? "" : pkId);
        reporter.put("extra", extra == null ? "" : extra);
        reporter.put("live_id", liveId == null ? "" : liveId);
        reporter.put("live_stat", liveStat);
        reporter.put("result", result);
        reporter.put("reason", reason == null ? "" : reason);
        reporter.put("duration", duration);
        reporter.put("count", count);
        reporter.put("type", type);
        reporter.put("uid", UserManager.instance.getToken());
        reporter.send();
    }

    // 登录方式按钮的点击打点: method 为登录方式编号, page 1 为登录首页, 2 为切换账号面板
    public static void trackClick(int method, int page) {
        MetricsReporter reporter = MetricsReporter.newSendOnly("login_method");
        reporter.put("method", method);
        reporter.put("page", page);
        reporter.put("uid", UserManager.instance.getToken());
        reporter.send();
    }

    // 资料填写完成后的登录结果打点
    public static void reportLogin(int page, int result, int loginType, int source, int avatarState,
                                   int profileState, String name, int confirmState) {
        // Unlike the other login events, this one carries no uid field. A null name is sent as an
        // empty string.
        MetricsReporter reporter = MetricsReporter.newSendOnly("login_result");
        reporter.put("page", page);
        reporter.put("result", result);
        reporter.put("login_type", loginType);
        reporter.put("source", source);
        reporter.put("avatar", avatarState);
        reporter.put("profile", profileState);
        reporter.put("name", name == null ? "" : name);
        reporter.put("confirm", confirmState);
        reporter.send();
    }

    // 登录方式在打点中的编号
    public static int toLoginCode(ILoginRunner.LOGIN_TYPE loginType) {
        // A null login type is mapped as value 0, so callers get AnalyticsReporter's code for 0
        // rather than an exception.
        return AnalyticsReporter.mapCode(loginType == null ? 0 : loginType.value);
    }

    // 打点中的昵称按 UTF-8 编码, 空昵称记为空串
    public static String encodeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            // URLEncoder uses form encoding: a space becomes + and characters other than letters,
            // digits and . - * _ become %XX bytes of their UTF-8 form. For example, the name "a b"
            // is sent as "a+b".
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    // 列表已滚动到底部(不能再向下滚动)
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        // A missing or empty adapter counts as not at the bottom, even though such a list cannot
        // scroll. Direction 1 asks about scrolling down.
        return recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > 0 && !recyclerView.canScrollVertically(1);
    }

    public static int measureText(Paint paint, String text) {
        // Rounds the float width up, so 10.2 pixels becomes 11 rather than 10. Null or empty text
        // gives 0 without touching paint.
        return TextUtils.isEmpty(text) ? 0 : (int) Math.ceil(paint.measureText(text));
    }

    public static String appendSeparator(String path) {
        // A null path becomes just the separator, and a path already ending in it is returned
        // unchanged. With a '/' separator, "/data" becomes "/data/".
        if (path == null) {
            return File.separator;
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    // 重定向地址中的端口, 没有写明时为 -1
    public static short parsePort(String location) {
        try {
            // URL.getPort gives -1 when the location names no port, and a malformed location also
            // gives -1, so callers cannot tell the two apart.
            return (short) new URL(location).getPort();
        } catch (MalformedURLException e) {
            return -1;
        }
    }

    // 以当前地址为基准解析重定向地址; 未写端口的同主机地址沿用当前端口
    public static String resolveUrl(String location, short port, String currentUrl) {
        try {
            URL base = new URL(currentUrl);
            URL target = new URL(base, location);
            if (port == -1 && base.getPort() != -1 && target.getHost().equals(base.getHost())) {
                target = new URL(target.getProtocol(), target.getHost(), base.getPort(), target.getFile());
            }
            return target.toString();
        } catch (MalformedURLException e) {
            return location;
        }
    }

    // 短视频录制与合成参数, 由远程配置下发
    public static final String VIDEO_SECTION = "video_record";

    /**
     * Each getter reads one key of the video_record section through DeviceChecks.query. The last
     * argument is the fallback passed in, for example 2000000 for the video bit rate and 25 for
     * the frame rate.
     */
    public static int getQualityIndex() {
        return DeviceChecks.query(VIDEO_SECTION, "quality_index", 1);
    }

    public static int getVideoBitRate() {
        return DeviceChecks.query(VIDEO_SECTION, "video_bit_rate", 2000000);
    }

    public static int getFrameRate() {
        return DeviceChecks.query(VIDEO_SECTION, "frame_rate", 25);
    }

    public static int getAudioChannels() {
        return DeviceChecks.query(VIDEO_SECTION, "audio_channels", 1);
    }

    public static int getAudioBitRate() {
        return DeviceChecks.query(VIDEO_SECTION, "audio_bit_rate", 64000);
    }

    // 直播画质等级; 3 时直播间加载四档美颜
    public static int getQuality() {
        // The fallback depends on the device: 3 when isHighEnd holds, 1 otherwise.
        return DeviceChecks.query(VIDEO_SECTION, "quality", isHighEnd() ? 3 : 1);
    }

    // 播放统计取另一组门限的开关
    public static boolean isAltMode() {
        // Only a configured value of exactly 1 turns the mode on; the fallback 0 and any other
        // number leave it off.
        return DeviceChecks.query(VIDEO_SECTION, "alt_mode", 0) == 1;
    }

    // 私信发送状态码对应的提示, 由远程配置下发; 未配置时为空串
    public static final String SEND_STATUS_SECTION = "send_status";

    public static String getSendStatusText(int sendStatus) {
        // The status number is the key in decimal form, so status 5 is looked up as "5".
        return StringUtils2.getString(SEND_STATUS_SECTION, String.valueOf(sendStatus), "");
    }

    // 直播间进出的打点
    public static void sendStat(short kind, int result, int action, boolean recorded, String extra, android.content.Context context) {
        // recorded is sent as 1 for true and 0 for false, and a null extra as an empty string; uid
        // is UserManager's token.
        MetricsReporter reporter = MetricsReporter.newSendOnly("room_stat");
        reporter.put("kind", kind);
        reporter.put("result", result);
        reporter.put("action", action);
        reporter.put("recorded", recorded ? 1 : 0);
        reporter.put("extra", extra == null ? "" : extra);
        reporter.put("uid", UserManager.instance.getToken());
        reporter.send();
    }

    // 看完直播页的打点
    public static void submitStat(int kind, String roomId, String first, String second, String token, int page,
                                  int streamType, String extra, int step, int source) {
        // Unlike the other events, uid here is the token argument, not UserManager's token. Null
        // text arguments become empty strings.
        MetricsReporter reporter = MetricsReporter.newSendOnly("end_watch_stat");
        reporter.put("kind", kind);
        reporter.put("room_id", roomId == null ? "" : roomId);
        reporter.put("first", first == null ? "" : first);
        reporter.put("second", second == null ? "" : second);
        reporter.put("uid", token == null ? "" : token);
        reporter.put("page", page);
        reporter.put("stream_type", streamType);
        reporter.put("extra", extra == null ? "" : extra);
        reporter.put("step", step);
        reporter.put("source", source);
        reporter.send();
    }

    // 禁言名单上的操作: 解除禁言与展示都按房间、类型、平台与对象上报
    public static void removeBanned(String ownerId, int type, int platform, String userId) {
        // Shares the banned_action event with reportAction, so removals and other list actions are
        // told apart only by their arguments.
        reportAction(ownerId, type, platform, userId);
    }

    public static void reportAction(String roomName, int type, int platform, String target) {
        // Null room and target names are sent as empty strings, and uid is the current user's
        // token.
        MetricsReporter reporter = MetricsReporter.newSendOnly("banned_action");
        reporter.put("room", roomName == null ? "" : roomName);
        reporter.put("type", type);
        reporter.put("platform", platform);
        reporter.put("target", target == null ? "" : target);
        reporter.put("uid", UserManager.instance.getToken());
        reporter.send();
    }

    // 交互开关检查: 调用方持有的开关打开时放行
    public static boolean isAllowed(boolean enabled) {
        return enabled;
    }

    // 弹幕速度与间距的远程配置; 未配置时返回 -1, 由调用方取默认值
    public static final String DANMAKU_SECTION = "danmaku";

    /**
     * Both scales read one key of the danmaku section through readScale.
     */
    public static double getPrimaryScale() {
        return readScale("primary_scale");
    }

    public static double getSecondaryScale() {
        return readScale("secondary_scale");
    }

    private static double readScale(String key) {
        try {
            // An empty or non-numeric setting makes parseDouble throw NumberFormatException, which
            // is turned into -1. For example, "1.5" gives 1.5 and "fast" gives -1.
            return Double.parseDouble(StringUtils2.getString(DANMAKU_SECTION, key, ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static ApiClient getInstance() {
        // Returns the client created in the static block.
        return instance;
    }

    /** Whether this device has the memory for the higher stream settings. */
    public static boolean isHighEnd() {
        return !runtime.RuntimeChecks.isLowEnd();
    }

    /** The device and app description that requests carry, as one JSON text. */
    public String getClientInfo() {
        return new app.util.ClientInfo().buildInfo().toString();
    }

    /** The MD5 digest over the content, the SDK number and the package name, in that order. */
    public static byte[] buildChecksum(String content, int sdkVersion, String packageName) {
        // For content "abc", SDK 30 and package "p", the digest covers the UTF-8 bytes of
        // "abc30p". Null content is skipped rather than written as "null". The 16-byte result is
        // null only if the platform offers no MD5.
        StringBuilder builder = new StringBuilder();
        if (content != null) {
            builder.append(content);
        }
        builder.append(sdkVersion);
        builder.append(packageName);
        try {
            return java.security.MessageDigest.getInstance("MD5")
                    .digest(builder.toString().getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }
    
    public void fetchConfig(ResultCallback callback) {
        // A DefaultRequest built with a null callback keeps a NoOpCallback, and the request is
        // handed straight to HttpManager.
        DefaultRequest request = new DefaultRequest(null);
        HttpManager.getInstance().send(request);
    }

    /** A page of the user's friends that match the keyword; the callback gets the page's cards. */
    public void requestFriendList(final ResultCallback callback, int page, int pageSize, String keyword) {
        // The wrapper unpacks a LiveApi.PageResult into its items before calling back. Any other
        // data, including null, is passed through unchanged with the same code. A null callback
        // means the result is dropped.
        LiveApi.MemberListRequest request = new LiveApi.MemberListRequest(2, keyword, page, pageSize, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (callback != null) {
                    callback.onResult(code, data instanceof LiveApi.PageResult ? ((LiveApi.PageResult) data).items : data);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void loadContacts(ResultCallback callback, int page, int pageSize, String keyword) {
        // Sends the same request as requestFriendList, with every argument passed through
        // unchanged.
        requestFriendList(callback, page, pageSize, keyword);
    }

    public void loadPage(ResultCallback callback, int page, int pageSize, String keyword) {
        // Also forwards straight to requestFriendList.
        requestFriendList(callback, page, pageSize, keyword);
    }
    
    /**
     * Returns true when the caller may go on handling the response itself: for 200 and for every
     * code in the long case list. Unlisted codes return false with no further action. Codes 201,
     * 402, 410 and 444 also return false, after the session handling below. Each code other than
     * 200 is first written to the file log with the url and message. For example, 404 is logged
     * and returns true, 401 is logged and returns false, and 410 may restart the session before
     * returning false.
     */
    public boolean handleErrorCode(String url, int errorCode, String errorMsg) {
        if (errorCode != 200) {
            String tag = logTag;
            StringBuilder builder = new StringBuilder();
            XorCodec decoder = ChatUtils.decoderB;
            TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{-40, -38}, builder, url);
            TextBuilder.appendDecodedInt(decoder, new byte[]{}, new byte[]{}, builder, errorCode);
            FileLogger.logEvent(tag, TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, errorMsg));
        }
        if (errorCode == 200) {
            return true;
        }
        // 201 skips the switch and goes straight to session handling, like the three codes that
        // break out of it.
        if (errorCode != 201) {
            switch (errorCode) {
                case 50:
                case 221:
                case 222:
                case 223:
                case 224:
                case 231:
                case 301:
                case 400:
                case 403:
                case 404:
                case 405:
                case 406:
                case 407:
                case 413:
                case 431:
                case 432:
                case 433:
                case 451:
                case 452:
                case 453:
                case 454:
                case 455:
                case 456:
                case 600:
                case 601:
                case 602:
                case 650:
                case 688:
                case 1005:
                case 1006:
                case 1008:
                case 1101:
                case 1102:
                case 1241:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2006:
                case 2442:
                case 2451:
                case 3001:
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                case 4044:
                case 4100:
                case 4101:
                case 5001:
                case 5002:
                case 5003:
                case 6001:
                case 7777:
                case 9999:
                case 11331:
                case 11332:
                case 12001:
                case 12004:
                case 12053:
                case 12054:
                case 12063:
                case 12064:
                case 12065:
                case 12066:
                case 12067:
                case 12068:
                case 12069:
                case 12233:
                case 35210:
                case 35211:
                case 35212:
                case 35213:
                case 35214:
                case 35215:
                case 35221:
                case 35231:
                case 35232:
                case 40006:
                case 40040:
                case 41311:
                case 41312:
                case 41313:
                case 41314:
                case 50004:
                case 50009:
                case 50010:
                case 50019:
                case 50800:
                case 50801:
                case 50802:
                case 51000:
                case 52000:
                case 60001:
                case 60002:
                case 60003:
                case 60004:
                case 70007:
                case 70009:
                case 70011:
                case 440001:
                case 440002:
                case 440003:
                case 440004:
                case 440007:
                case 444004:
                case 444005:
                case 444006:
                case 3000001:
                case 4300001:
                case 6237000:
                case 6237001:
                case 6237002:
                case 6237003:
                case 6237004:
                case 6237005:
                case 6237006:
                case 6237007:
                case 6237008:
                case 6237009:
                case 6237010:
                    return true;
                case 402:
                case 410:
                case 444:
                    break;
                default:
                    return false;
            }
        }
        // Only codes 201, 402, 410 and 444 reach the session handling below
        CommonHelper account = this.account;
        // Session handling needs account to be set, GameConfig.ready to hold and the app to be in
        // the foreground; otherwise these four codes only return false.
        if (account != null && GameConfig.ready && AppManager.isForeground()) {
            CryptoTables.decode(new byte[]{}, new byte[]{});
            CryptoTables.decode(new byte[]{}, new byte[]{});
            if (errorCode == 201) {
                // The user copy is taken before restartSession runs, so MainActivity receives the
                // profile as it stood before the restart.
                UserProfile clonedUser = UserManager.getInstance().getCurrentUser().clone();
                String tag = GameConfig.value;
                StringBuilder builder = new StringBuilder();
                ViewUtils.decodeAndAppend(new byte[]{}, new byte[]{}, builder, url);
                FileLogger.logEvent(tag, builder.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(errorMsg).toString());
                CommandHandler.restartSession(2, errorCode);
                MainActivity.startWithCallback(MainApplication.getInstance(), 12, 18, 11, null, clonedUser);
            } else if (errorCode == 402) {
                // A 402 is always logged together with UserManager's level state. The session is
                // restarted and MainActivity reopened only when isLevelSet holds.
                String tag = GameConfig.value;
                StringBuilder builder = new StringBuilder();
                ViewUtils.decodeAndAppend(new byte[]{}, new byte[]{}, builder, url);
                ViewUtils.decodeAndAppend(new byte[]{}, new byte[]{}, builder, errorMsg);
                FileLogger.logEvent(tag, builder.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(UserManager.getInstance().isLevelSet()).toString());
                if (UserManager.getInstance().isLevelSet()) {
                    UserProfile clonedUser = UserManager.getInstance().getCurrentUser().clone();
                    CommandHandler.restartSession(2, errorCode);
                    MainActivity.startWithCallback(MainApplication.getInstance(), 13, 66, 11, null, clonedUser);
                }
            } else if (errorCode == 410) {
                // A 410 does nothing, not even logging, unless isLevelSet holds. When it does,
                // errorMsg is saved to Preferences before MainActivity starts.
                if (UserManager.getInstance().isLevelSet()) {
                    UserProfile clonedUser = UserManager.getInstance().getCurrentUser().clone();
                    String tag = GameConfig.value;
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.decodeAndAppend(new byte[]{}, new byte[]{}, builder, url);
                    ViewUtils.decodeAndAppend(new byte[]{}, new byte[]{}, builder, errorMsg);
                    FileLogger.logEvent(tag, builder.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(UserManager.getInstance().isLevelSet()).toString());
                    CommandHandler.restartSession(2, errorCode);
                    Preferences.getInstance(MainApplication.getInstance()).saveErrorMessage(errorMsg);
                    MainActivity.startWithCallback(MainApplication.getInstance(), 14, 514, 11, null, clonedUser);
                }
            } else if (errorCode == 444) {
                // 444 has no isLevelSet check. errorMsg is parsed as JSON into a NoticeInfo, and
                // the session restarts whether or not parsing worked.
                NoticeInfo notice = new NoticeInfo();
                try {
                    JSONObject data = new JSONObject(errorMsg).optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    if (data != null) {
                        notice.setTitle(data.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setContent(data.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setTime(data.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setType(data.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setDuration(data.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setReason(data.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setIcon(data.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        notice.setLink(data.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        JSONObject extra = data.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        // Values from the nested object replace the type and reason already set
                        // from the outer one.
                        if (extra != null) {
                            notice.setType(extra.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
                            notice.setLevel(extra.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
                            notice.setReason(extra.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                            JSONArray array = extra.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
                            // The tag list is always set when the nested object exists; it is
                            // empty when the array is missing or has no entries.
                            ArrayList<String> list = new ArrayList<>();
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    list.add(array.optString(index));
                                }
                            }
                            notice.setTags(list);
                            notice.setCount(extra.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0));
                            notice.setExtra(extra.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        }
                    }
                } catch (JSONException e) {
                    // A message that is not JSON leaves the notice partly or wholly unfilled. The
                    // code below still logs, restarts the session and shows that notice.
                    e.printStackTrace();
                }
                String tag = GameConfig.value;
                StringBuilder builder = new StringBuilder();
                ViewUtils.decodeAndAppend(new byte[]{}, new byte[]{}, builder, url);
                FileLogger.logEvent(tag, builder.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(errorMsg).toString());
                CommandHandler.restartSession(2, errorCode);
                MainActivity.startWithDetails(MainApplication.getInstance(), 15, 34, 6, null, null, notice);
            }
        }
        // Each of these codes returns false, whether or not its handling above ran.
        return false;
    }
    
    public String getToken() {
        // An empty token is looked up again in AccountManager2 on each call until one is found,
        // with the current value as the fallback. This way a token stored after construction is
        // still picked up.
        if (TextUtils.isEmpty(token)) {
            token = AccountManager2.getInstance().getString(tokenStorageKey, token);
        }
        return this.token;
    }
    
    public String getDeviceId() {
        // The stored id is read only while the field is empty. The id is written to the log
        // through ViewUtils on every call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Preferences.getInstance(AppManager.application).getString(Preferences.deviceIdKey, "");
        }
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        ViewUtils.appendAndSendText(builder.append(xor(new byte[]{}, new byte[]{-80, 43})), deviceId, tag);
        return deviceId;
    }
    
    public String parseData(String jsonStr) {
        // Returns a field of the nested object only when the top-level code is 200. Empty input,
        // any other code, bad JSON, or a missing nested object (getJSONObject throws) all give an
        // empty string.
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            XorCodec decoder = ChatUtils.decoderB;
            int code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{66, 37}));
            if (code == 200) {
                data = jsonObject.getJSONObject(decoder.decode(new byte[]{}, new byte[]{})).optString(decoder.decode(new byte[]{}, new byte[]{}));
                return data;
            }
            return data;
        } catch (Exception e) {
            return data;
        }
    }
    
    /**
     * Same shape as parseData, except that the inner field is named by dataKey.
     */
    public String parseResultField(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.optInt(xor(new byte[]{}, new byte[]{76, -92}));
            if (code == 200) {
                data = jsonObject.getJSONObject(xor(new byte[]{}, new byte[]{-116, -52})).optString(dataKey);
                return data;
            }
            return data;
        } catch (Exception e) {
            return data;
        }
    }
    
    /**
     * The field and the stored copy under tokenStorageKey change together, so getToken and any new
     * ApiClient see the same token.
     */
    public void setToken(String token) {
        xor(new byte[]{}, new byte[]{-118, -51});
        this.token = token;
        AccountManager2.getInstance().putString(tokenStorageKey, this.token);
    }
    
    /**
     * Logs the new id, then saves it in both the field and Preferences under deviceIdKey, where
     * getDeviceId reads it.
     */
    public void setDeviceId(String deviceId) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        androidx.browser.trusted.e_2.b(builder, xor(new byte[]{}, new byte[]{-73, 45}), deviceId, tag);
        this.deviceId = deviceId;
        Preferences.getInstance(AppManager.application).putString(Preferences.deviceIdKey, this.deviceId);
    }
    
    /**
     * Subclasses give the URL, headers and secret. prepare turns these, plus extraParams and the
     * common fields, into the signed query, headers and body fields held by the StatHttpMsg
     * parent. The flags choose POST or GET, whether a hash signature is added, and whether the
     * common salt and ParamSigner header are added.
     */
    public abstract static class BaseRequest extends StatHttpMsg {
        
        /**
         * The constructors and setCallback avoid leaving this null, so a request made without a
         * callback still has one to call.
         */
        public ResultCallback callback;
        public NetworkLiveData<ResultInfo> liveData;
        public Object tag;
        /**
         * Set in onStart and read in prepare to time the request. A value of 0 means onStart has
         * not run, and the timing report is skipped.
         */
        public long bodyStartTime;
        public ResultInfo requestParams;
        /**
         * The two values that ParamSigner.signParams returned. first goes into a header, and
         * logRequestInfo reports both. Starts as two empty strings.
         */
        public Pair<String, String> signatureParams;
        /**
         * When set on a POST, the query text is rebuilt from the parsed map in HashMap order, so a
         * repeated key keeps only its last value.
         */
        public boolean sortParams;
        public boolean signRequest;
        public boolean addCommonParams;
        public boolean useEncryption;
        public boolean usePost;
        public boolean shouldCache;
        public boolean customParse;
        /**
         * Merged after getHeaders in prepare, so an entry here wins over a header with the same
         * key.
         */
        public Map<String, String> extraParams = new HashMap<>();

        /** What the request's answer was: its HTTP code, its body and the result code in it. */
        public final StatInfo statInfo = new StatInfo();

        /**
         * Filled from the response; getStatInfo hands it out.
         */
        public static class StatInfo {
            public int httpCode;
            public String body;
            public int resultCode;
        }

        public static StatInfo getStatInfo(BaseRequest request) {
            return request.statInfo;
        }

        /** The callback a request keeps when it is given none: the result is dropped. */
        public static class NoOpCallback extends app.session.NoOpCallback {
            public NoOpCallback(BaseRequest request) {
                super(request);
            }
        }
        
        /**
         * Both constructors set the same defaults: POST, with signing and common params on.
         * this.callback is the result callback for callers, while super.callback, the StatHttpMsg
         * field, is given statCallback. The ResponseHandler is built with this request.
         */
        public BaseRequest(boolean useEncryption) {
            super("", useEncryption, false);
            this.callback = new ResultCallback() {
                @Override
                public void onResult(int code, Object response) {
                    // Empty implementation for no-op callback
                }
            };
            this.usePost = true;
            this.signRequest = true;
            this.addCommonParams = true;
            this.useEncryption = true;
            this.bodyStartTime = 0;
            this.requestParams = new ResultInfo();
            this.signatureParams = new Pair<>("", "");
            this.sortParams = false;
            delegate = new ResponseHandler(this);
            super.callback = statCallback;
            System.currentTimeMillis();
            String str = logTag;
        }
        
        /**
         * Same defaults as the one-argument constructor; the second flag goes only to StatHttpMsg.
         */
        public BaseRequest(boolean useEncryption, boolean b2) {
            super("", useEncryption, b2);
            this.callback = new ResultCallback() {
                @Override
                public void onResult(int code, Object response) {
                }
            };
            this.usePost = true;
            this.signRequest = true;
            this.addCommonParams = true;
            this.useEncryption = true;
            this.bodyStartTime = 0;
            this.requestParams = new ResultInfo();
            this.signatureParams = new Pair<>("", "");
            this.sortParams = false;
            this.delegate = new ResponseHandler(this);
            super.callback = statCallback;
        }
        
        public static void showToast(final int textRes) {
            // Posted to the main thread so that network threads can call it, since Android toasts
            // need a looper thread.
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AppManager.getAppContext(), textRes, 1);
                }
            });
        }
        
        /**
         * Returns false only when the top-level result code is 4100. In that case the toast is
         * skipped only when the user is valid and errorToken contains one of the two marker
         * strings; otherwise it shows.
         */
        public static boolean handleLoginError(BaseRequest req, JSONObject json, String errorToken) {
            Objects.requireNonNull(req);
            boolean canContinue = true;
            try {
                int errorCode = req.getResultCode(json);
                if (errorCode == 4100) {
                    if (!UserManager.instance.isValid() || TextUtils.isEmpty(errorToken) || (!errorToken.contains(xor(new byte[]{}, new byte[]{70, -88})) && !errorToken.contains(xor(new byte[]{}, new byte[]{-56, 115})))) {
                        showToast(com.plusme.live.R.string.dku);
                    }
                    canContinue = false;
                }
                return canContinue;
            } catch (Exception e) {
                e.printStackTrace();
                return canContinue;
            }
        }
        
        public static void logRequestInfo(BaseRequest req) {
            Objects.requireNonNull(req);
            // Sends the raw parameters and both signature values as one analytics event, then logs
            // the signature values. Before prepare, the signature values are empty strings and
            // rawParams is unset.
            HashMap<String, String> params = new HashMap<>();
            XorCodec decoder = ChatUtils.decoderB;
            params.put(decoder.decode(new byte[]{}, new byte[]{}), req.rawParams);
            params.put(decoder.decode(new byte[]{}, new byte[]{}), req.signatureParams.first);
            params.put(decoder.decode(new byte[]{}, new byte[]{}), req.signatureParams.second);
            String eventName = decoder.decode(new byte[]{}, new byte[]{});
            ((AppServiceImpl) AppManager.service).sendEvent(eventName, params, false, true, false);
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            AppUtils.logInfo(decoder.decode(new byte[]{}, new byte[]{}) + req.signatureParams.first + decoder.decode(new byte[]{}, new byte[]{}) + req.signatureParams.second + decoder.decode(new byte[]{}, new byte[]{}));
        }
        
        /**
         * Code 50804 in the nested result object opens the captcha with errorMsg and returns false
         * so the caller stops. Any other code, or a read error, returns true.
         */
        public static boolean handleCaptcha(JSONObject json, String errorMsg) {
            try {
                int errorCode = getErrorCode(json);
                if (errorCode == 50804) {
                    AppManager.service.showCaptcha(new CaptchaInfo(errorMsg));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        
        public static boolean isEnabled(BaseRequest baseRequest) {
            return baseRequest.reportEnabled;
        }
        
        public static void notifyFailure(BaseRequest req, boolean b, Exception error, String response, int errorCode) {
            req.reportResult(b, error, response, errorCode);
        }
        
        /**
         * Returns false for 50800, 50801, 50802 and 50806, each with its own toast when showToast
         * is set. Every other code returns true without a toast.
         */
        public static boolean handleSpecialCode(int errorCode, boolean showToast) {
            boolean canContinue = true;
            if (errorCode == 50800) {
                canContinue = false;
                if (showToast) {
                    showToast(com.plusme.live.R.string.iol);
                }
            } else if (errorCode == 50801) {
                canContinue = false;
                if (showToast) {
                    showToast(com.plusme.live.R.string.ion);
                }
            } else if (errorCode == 50802) {
                canContinue = false;
                if (showToast) {
                    showToast(com.plusme.live.R.string.iom);
                }
            } else if (errorCode == 50806) {
                canContinue = false;
                if (showToast) {
                    showToast(com.plusme.live.R.string.flj);
                }
            }
            return canContinue;
        }
        
        /**
         * Reads the code from the nested result object, so a response without one counts as 200
         * and continues.
         */
        public static boolean handleSpecialError(JSONObject json, boolean showToast) {
            boolean canContinue = true;
            try {
                canContinue = handleSpecialCode(getErrorCode(json), showToast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return canContinue;
        }
        
        /**
         * Looks in the nested result object, not at the top level that getResultCode reads. A null
         * json, a missing object or a missing code all give 200, which lets handleSpecialCode and
         * handleCaptcha continue.
         */
        public static int getErrorCode(JSONObject json) {
            if (json != null) {
                try {
                    JSONObject result = json.optJSONObject(xor(new byte[]{}, new byte[]{-68, 60}));
                    if (result != null) {
                        return result.optInt(xor(new byte[]{}, new byte[]{-64, -57}), 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 200;
        }
        
        /**
         * Only a String that parses as JSON with nested code 50804 counts. JSON objects passed in
         * directly and unparseable strings give false.
         */
        public static boolean isCaptchaResponse(@NonNull Object response) {
            boolean isCaptcha = false;
            if (response != null) {
                try {
                    if (response instanceof String) {
                        isCaptcha = 50804 == getErrorCode(new JSONObject((String) response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return isCaptcha;
        }
        
        public void track(String url) {
            XorCodec decoder = ChatUtils.decoderB;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            hashCode();
            decoder.decode(new byte[]{}, new byte[]{});
        }
        
        /**
         * Null becomes a NoOpCallback, so later calls on callback need no null check.
         */
        public void setCallback(ResultCallback callback) {
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }
        
        public void setTag(Object tag) {
            this.tag = tag;
        }
        
        @Override
        public boolean prepare() {
            // A missing URL stops prepare with an exception before anything is built.
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException(xorPrefix(new byte[]{}, new byte[]{118, -8}, 14));
            }
            Objects.requireNonNull(this.requestParams);
            // params starts from the URL. headers and extraParams are merged into one map, with
            // extraParams winning on a shared key, and then copied into params.
            RequestParams params = new RequestParams(url, true);
            Map<String, String> headers = getHeaders();
            Map<String, String> extraParams = this.extraParams;
            Map<String, String> allHeaders = new HashMap<>();
            if (headers != null) {
                allHeaders.putAll(headers);
            }
            if (extraParams != null) {
                allHeaders.putAll(extraParams);
            }
            addParams(params, allHeaders);
            ApiClient apiClient = ApiClient.instance;
            Objects.requireNonNull(apiClient);
            // These entries go into the shared header map on every prepare. The timestamp is taken
            // fresh each time, and the AppsFlyer id is sent only while ApiClient has an account.
            HashMap headerParams = new HashMap<>();
            headerParams.put(deviceKeyName, CommonsSDK.getDeviceId(AppManager.application));
            headerParams.put(timestampKey, String.valueOf(System.currentTimeMillis()));
            headerParams.put(platformKey, CommonsSDK.getPlatform());
            headerParams.put(emptyKey, "");
            headerParams.put(appsFlyerKey, apiClient.account == null ? "" : AppsFlyerLib.getInstance().getAppsFlyerUID(MainApplication.instance));
            headerMap.putAll(headerParams);
            // rawParams is taken before any signature is added; the GET branch refreshes it after
            // signing.
            rawParams = params.toString();
            String result;
            if (this.usePost) {
                method = HttpMsg.Method.POST;
                // POST: the common query from buildUrl, with the secret appended when there is
                // one, is split into key/value pairs. A piece with no value separator gets an
                // empty value, and a piece with more than one separator is dropped.
                result = buildUrl();
                String secret = getSecret();
                if (!TextUtils.isEmpty(secret)) {
                    StringBuilder builder = TextBuilder.builderOf(result);
                    result = TextBuilder.appendToString(builder, xorPrefix(new byte[]{6}, new byte[]{32, -114}, 1), secret);
                }
                HashMap<String, String> queryParams = new HashMap<>();
                if (!TextUtils.isEmpty(result)) {
                    for (String pair : result.split(xorPrefix(new byte[]{-97}, new byte[]{-71, -96}, 1))) {
                        String[] keyValue = pair.split(xorPrefix(new byte[]{-104}, new byte[]{-91, 109}, 1));
                        if (keyValue.length == 2) {
                            queryParams.put(keyValue[0], keyValue[1]);
                        } else if (keyValue.length == 1) {
                            queryParams.put(keyValue[0], "");
                        }
                    }
                }
                // An empty parsed map clears the query text. Otherwise every entry is written as
                // key, separator and value, followed by a trailing separator, and the combined
                // text then goes through trimEnd.
                if (this.sortParams) {
                    if (queryParams.size() <= 0) {
                        result = "";
                    } else {
                        String combinedResult = "";
                        for (String key : (Set<String>) queryParams.keySet()) {
                            String value = queryParams.get(key);
                            if (!TextUtils.isEmpty(value)) {
                                StringBuilder builder = TextBuilder.joinToBuilder(combinedResult, key);
                                combinedResult = builder.append(xorPrefix(new byte[]{121}, new byte[]{68, -42}, 1)).append(value).append(xorPrefix(new byte[]{115}, new byte[]{85, -104}, 1)).toString();
                            } else {
                                StringBuilder builder = TextBuilder.joinToBuilder(combinedResult, key);
                                combinedResult = builder.append(xorPrefix(new byte[]{-60}, new byte[]{-7, 3}, 1)).append(value).append(xorPrefix(new byte[]{-71}, new byte[]{-97, -112}, 1)).toString();
                            }
                        }
                        result = TextBuilder.trimEnd(combinedResult, 1, 0);
                    }
                }
                if (this.signRequest || this.addCommonParams) {
                    // The request's own parameters override query pairs with the same key. The
                    // salt entry goes in before the hash, so the signature covers it. signParams
                    // runs after the signature is stored, so its header covers the signature too.
                    queryParams.putAll(params.params);
                    if (this.addCommonParams) {
                        XorCodec decoder = ChatUtils.decoderB;
                        queryParams.put(decoder.decode(new byte[]{}, new byte[]{}), ParamSigner.enc_salt_prefix);
                        result = result + decoder.decode(new byte[]{}, new byte[]{}) + decoder.decode(new byte[]{}, new byte[]{}) + decoder.decode(new byte[]{}, new byte[]{}) + ParamSigner.enc_salt_prefix;
                    }
                    if (this.signRequest) {
                        // The hash input is buildQuery of the whole map with RequestParams.TAG
                        // appended. The same signature is stored in the map and appended to the
                        // query text.
                        String signature = HashUtils.hashStringHex(RequestParams.buildQuery(queryParams) + RequestParams.TAG);
                        queryParams.put(xorPrefix(new byte[]{}, new byte[]{-35, -17}, 3), signature);
                        StringBuilder builder = new StringBuilder().append(result);
                        result = TextBuilder.appendToString(builder, xorPrefix(new byte[]{}, new byte[]{-67, 32}, 5), signature);
                    }
                    if (this.addCommonParams) {
                        this.signatureParams = ParamSigner.signParams(queryParams);
                        String first = this.signatureParams.first;
                        String headerName = xorPrefix(new byte[]{}, new byte[]{75, 96}, 9);
                        headerMap.put(headerName, first);
                    }
                }
                // httpParams gets one entry of the final map and signedParams gets the query text;
                // both are fields of the parent message.
                httpParams = queryParams.get(xorPrefix(new byte[]{}, new byte[]{-50, -120}, 7));
                signedParams = result;
            } else {
                // GET: the signature goes straight into params.params, and rawParams is rebuilt so
                // that it includes it. The body is then the ParamEncoder form of those params.
                method = HttpMsg.Method.GET;
                if (this.signRequest || this.addCommonParams) {
                    if (this.signRequest) {
                        params.params.put(xorPrefix(new byte[]{}, new byte[]{82, -17}, 3), HashUtils.hashStringHex(RequestParams.buildQuery(params.params) + RequestParams.TAG));
                        rawParams = params.toString();
                    }
                    if (this.addCommonParams) {
                        this.signatureParams = ParamSigner.signParams(params.params);
                        String first = this.signatureParams.first;
                        String headerName = xorPrefix(new byte[]{}, new byte[]{84, -104}, 9);
                        headerMap.put(headerName, first);
                    }
                }
                signedParams = ParamEncoder.encode(params.params);
            }
            // Elapsed time runs from onStart to this point. The sample test uses a second clock
            // reading. Since % 1000 % 100 equals % 100, readings ending in 00 milliseconds, such
            // as one ending in 300, are reported.
            long endTime = System.currentTimeMillis();
            long startTime = bodyStartTime;
            long elapsed = endTime - startTime;
            // Reports the elapsed time for roughly one request in a hundred
            if (elapsed > 0 && startTime != 0 && System.currentTimeMillis() % 1000 % 100 == 0) {
                HashMap<String, String> logParams = new HashMap<>();
                XorCodec decoder = ChatUtils.decoderB;
                logParams.put(decoder.decode(new byte[]{}, new byte[]{}), url);
                logParams.put(decoder.decode(new byte[]{}, new byte[]{}), "" + elapsed);
                // Reads the current user's userId, so UserManager must have a current user
                // whenever a sample is taken.
                logParams.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userId);
                String eventName = decoder.decode(new byte[]{}, new byte[]{});
                ((AppServiceImpl) AppManager.service).sendEvent(eventName, logParams, false, true, false);
            }
            // prepare either returns true or throws; it never returns false.
            return true;
        }
        
        @Override
        public void onJsonResponse(JSONObject response) {
            // Only JsonResultCallback callbacks get the parsed JSON; a plain ResultCallback or a
            // NoOpCallback is passed over here.
            ResultCallback callback = this.callback;
            if (callback != null && (callback instanceof JsonResultCallback)) {
                ((JsonResultCallback) callback).onJsonResult(response);
            }
        }
        
        @Override
        public void onStart() {
            // Gives prepare its start time for the sampled duration report.
            bodyStartTime = System.currentTimeMillis();
        }
        
        public void addParams(RequestParams params, Map<String, String> headers) {
            // Each entry overwrites any parameter with the same key already taken from the URL.
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    params.params.put(key, headers.get(key));
                }
            }
        }
        
        public String buildUrl() {
            // With no account set, the common query is empty, and a POST carries only the secret,
            // if any. Otherwise fields are appended in a fixed order: user token, URL-encoded
            // client token, SDK version, current time, a new nonce, the app version with
            // SessionMonitor's token, the URL-encoded region, and the session's secondary value
            // when a session exists.
            CommonHelper account = ApiClient.instance.account;
            String query = "";
            if (account != null) {
                StringBuilder url = new StringBuilder();
                XorCodec decoder = CryptoTables.codec;
                url.append(decoder.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getToken());
                url.append(decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(ApiClient.instance.getToken()));
                url.append(decoder.decode(new byte[]{}, new byte[]{}) + CommonsSDK.getVersion());
                url.append(decoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(System.currentTimeMillis()));
                url.append(decoder.decode(new byte[]{}, new byte[]{}) + RequestSigner.generateNonce());
                url.append(ViewUtils.appendField(new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})), ParamSigner.app_version, url).append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionMonitor.getToken()).toString());
                url.append(decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(DeviceInfo2.getRegion()));
                LoginManager2.SessionInfo session = LoginManager2.instance.getSession();
                if (session != null) {
                    url.append(decoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(session.secondary));
                }
                query = url.toString();
            }
            return query;
        }
        
        public final int getResultCode(JSONObject json) {
            if (json != null) {
                try {
                    // Reads the top-level code. A missing or non-numeric code and a null json all
                    // give 200.
                    return json.optInt(xor(new byte[]{}, new byte[]{84, 28}), 200);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 200;
                }
            }
            return 200;
        }
        
        public static ResultInfo getRequestParams(BaseRequest req) {
            return req.requestParams;
        }
        
        public static void setLogTag(BaseRequest req, String tag) {
            Objects.requireNonNull(req);
            // The given text is stored as requestParams.errorBody.
            req.requestParams.errorBody = tag;
        }
        
        /**
         * Does nothing here; subclasses may override it.
         */
        public void onError2(Exception error) {
        }
        
        /**
         * Subclasses turn a response body into a status number; DefaultRequest always answers 1.
         */
        public abstract int parseStatus(String response) throws JSONException;
        
        @Deprecated
        public abstract Map<String, String> getHeaders();
        
        /**
         * Appended to the POST query when not empty. Null or empty adds nothing, and the GET
         * branch never reads it.
         */
        public abstract String getSecret();
    }

    /**
     * A request with no headers and no secret, so its POST query is just the common fields from
     * buildUrl.
     */
    public static class DefaultRequest extends BaseRequest {
        
        public DefaultRequest(ResultCallback callback) {
            // The false flag goes to BaseRequest's constructor; a null callback is replaced by
            // NoOpCallback.
            super(false);
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }
        
        @Override
        public String getUrl() {
            StringBuilder sb = new StringBuilder();
            // The path is appended to AppConstants' base URL.
            sb.append(AppConstants.getBaseUrl()).append(xor(new byte[]{}, new byte[]{-94, -41}));
            return sb.toString();
        }
        
        @Override
        public int parseStatus(String response) {
            // Every response gets status 1, whatever it contains.
            return 1;
        }
        
        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
        
        @Override
        public String getSecret() {
            return null;
        }
    }
}
