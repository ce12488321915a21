package app.async.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.checkin2.VersionInfo;
import app.checkinstore.CheckInStore;
import app.core3.AppManager;
import app.session.UserManager;
import app.text.StringUtils2;
import app.util.AppUtils;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import event.EventTracker;

import app.config9.AccountManager2;
import app.stream.TrackEvent;
import app.util.StatsReporter;
import app.crypto.XorCodec;
import app.util3.ScreenUtils;
import codec.ByteDecoder;
import app.push4.PushListener;
import com.galvatix.push.common.bean.PushMessage;
import kvstore.KvStore;

// 请求参数的编码, 主线程 Handler 与设置的读写
public class ParamEncoder implements ByteDecoder, PushListener {

    public static final XorCodec codec = new XorCodec();
    public static final int[] emptyInts = new int[0];
    public static final Object[] emptyObjects = new Object[0];

    public static ParamEncoder instance;
    public static boolean enabled;
    public static boolean debugEnabled;
    public static int enterAnimIn;
    public static int enterAnimOut;
    public static int exitAnimIn;
    public static int exitAnimOut;

    private static Handler mainHandler;

    /** The Instagram binding state that the social account pages post when it changed. */
    public boolean bound;

    public ParamEncoder() {
    }

    public ParamEncoder(boolean bound) {
        this.bound = bound;
    }

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    @Override
    public String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    // ---- 参数编码: key=value&key=value, 值按 UTF-8 做 URL 编码 ----

    public static String encode(Map<String, ?> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            Object value = entry.getValue();
            builder.append(entry.getKey()).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return builder.toString();
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // 摘要等字节转为小写十六进制
    public static String encode(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    // ---- 打点: 公共参数, 事件参数与上报 ----

    public static HashMap<String, Object> commonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("session_id", StatsReporter.getSessionId());
        params.put("device_id", StatsReporter.getDeviceId());
        return params;
    }

    public static HashMap<String, Object> buildParams(String source, HashMap<String, Object> params) {
        params.put("source", source);
        return params;
    }

    /** Reports each push that arrives, with its extras, channel and flag. */
    @Override
    public void onPush(PushMessage msg) {
        HashMap<String, Object> values = new HashMap<>(msg.extras);
        values.put("channel", msg.channel);
        values.put("flag", msg.flag);
        track("push_received", msg.title, values);
    }

    public static void track(String event, String type, Map<String, Object> params) {
        HashMap<String, Object> values = new HashMap<>(params);
        values.put("type", type);
        new TrackEvent(event, values).track2();
    }

    public static String C(Map<String, ?> params) {
        return encode(params);
    }

    public static String encodeMap(Map<String, ?> params) {
        return encode(params);
    }

    public static String encodeP(Map<String, ?> params) {
        return encode(params);
    }

    public static String encodeParams(Map<String, ?> params) {
        return encode(params);
    }

    public static String serializeParams(Map<String, ?> params) {
        return encode(params);
    }

    // ---- 主线程 Handler ----

    public static synchronized Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler(Context context) {
        return getMainHandler(context);
    }

    public static Handler mainHandler(Context context) {
        return getMainHandler(context);
    }

    public static Handler createMainHandler(Context context) {
        return getMainHandler(context);
    }

    public static Handler obtainMainHandler(Context context) {
        return getMainHandler(context);
    }

    public static Handler forActivity(Context context) {
        return getMainHandler(context);
    }

    public static Handler anEncode(Context context) {
        return getMainHandler(context);
    }

    public static Handler createHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    public static Handler newHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    public static Handler obtainHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable task) {
        getMainHandler(null).post(task);
    }

    public static void execute(Runnable task) {
        getMainHandler(null).post(task);
    }

    // ---- 设置 ----

    private static KvStore store() {
        return AccountManager2.getInstance().store;
    }

    public static void putInt(String key, int value) {
        AccountManager2.getInstance().putInt(key, value);
    }

    public static void saveInt(String key, int value) {
        AccountManager2.getInstance().putInt(key, value);
    }

    public static void putParam(String key, int value) {
        AccountManager2.getInstance().putInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        store().mmkv.encode(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, String value) {
        AccountManager2.getInstance().putString(key, value);
    }

    public static void remove(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(KvStore store, String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public static int getIndex(KvStore store, String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public static int getConfigInt(Map<String, String> config, String key, int defaultValue) {
        String value = config.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- 支付任务 id: 高 32 位为购买类型, 低 32 位为渠道 ----

    public static long pack(int purchaseType, int channel) {
        return ((long) purchaseType << 32) | (channel & 0xFFFFFFFFL);
    }

    public static int purchaseTypeOf(long taskId) {
        return (int) (taskId >>> 32);
    }

    public static int channelOf(long taskId) {
        return (int) taskId;
    }

    public static int formatTaskId(long taskId) {
        return purchaseTypeOf(taskId);
    }

    public static int formatTaskTime(long taskId) {
        return channelOf(taskId);
    }

    // ---- 尺寸: dp 转像素 ----

    public static int dpToPx(int dp) {
        return ScreenUtils.dpToPixelsRounded(dp);
    }

    public static int toPixels(int dp) {
        return ScreenUtils.dpToPixelsRounded(dp);
    }

    public static int encodeInt(int dp) {
        return ScreenUtils.dpToPixelsRounded(dp);
    }

    // ---- 其他 ----

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 与 ArraySet 的 hashes 配合: 找到时返回下标, 否则返回 ~插入位置
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    // ---- 卡片绑定: 每次绑定从 context 取主线程 Handler ----

    public static Handler encode(Context context) {
        return getMainHandler(context);
    }

    // 资源 id 的条目名, 面板视图的标签
    public static String encode(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public static Handler buildParams(Context context) {
        return getMainHandler(context);
    }

    public static Handler getParams(Context context) {
        return getMainHandler(context);
    }

    public static Handler wrap(Context context) {
        return getMainHandler(context);
    }

    public static Handler from(Context context) {
        return getMainHandler(context);
    }

    public static void prepare(Context context) {
        getMainHandler(context);
    }

    // ---- 埋点: 事件名, 元素名与参数交给 EventTracker ----

    public static final String value = codec.decode(new byte[]{}, new byte[]{});

    public static String encode(String key, String value) {
        return encode(key) + '=' + encode(value);
    }

    public static String encodeWith(String key, String value) {
        return encode(key, value);
    }

    public static String encodePair(String event, String element) {
        report(event, element, null);
        return encode(event, element);
    }

    public static void encode(String event, String element, Object params) {
        report(event, element, params);
    }

    public static void report(String event, String element, Object params) {
        Map<String, Object> extra = new HashMap<>();
        if (params != null) {
            extra.put("params", String.valueOf(params));
        }
        EventTracker.getInstance(AppManager.application).track(event, element, extra);
    }

    public static void record(String event, String element) {
        report(event, element, null);
    }

    public static void m(String event, String element) {
        report(event, element, null);
    }

    public static void reportShow(String event, String element) {
        reportShow(event, element, null);
    }

    public static void reportShow(String event, String element, Object params) {
        report(event, element + ":show", params);
    }

    public static void reportClick(String event, String element) {
        reportClick(event, element, null);
    }

    public static void reportClick(String event, String element, Object params) {
        report(event, element + ":click", params);
    }

    public static void log(String message) {
        if (debugEnabled) {
            Log.d(ParamEncoder.class.getSimpleName(), message);
        }
    }

    // 当前用户 id: 埋点参数与文件名的一部分
    public static String defaultKey() {
        return UserManager.instance.getUid();
    }

    public static String getNamePart() {
        return defaultKey();
    }

    public static String encode() {
        return getNamePart();
    }

    // 埋点公共参数
    public static String defaultParams() {
        return encode(CommonsSDK.getCommonParams());
    }

    public static String getSecret() {
        return CommonsSDK.getDeviceId();
    }

    public static String getNonce() {
        return Long.toString(System.currentTimeMillis());
    }

    public static String encode(String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    // 模板里有占位符时填入参数, 否则把参数接在后面
    public static String format(String template, Object... args) {
        if (template == null) {
            template = "";
        }
        if (template.contains("%")) {
            return String.format(Locale.US, template, args);
        }
        StringBuilder builder = new StringBuilder(template);
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    // 滤镜节点的标签
    public static String encodeParam(int tag) {
        return Integer.toString(tag);
    }

    // ---- 状态与远程配置 ----

    public static final String CONFIG_SECTION = "param_encoder";

    public static boolean isLoggedIn() {
        return UserManager.instance.isLoggedIn();
    }

    public static boolean isOnline() {
        return AppUtils.isNetworkAvailable();
    }

    public static boolean isReplayEnabled() {
        return StringUtils2.getInt(CONFIG_SECTION, "replay_enabled", 0) == 1;
    }

    // 手绘礼物的最多点数
    public static int getValue() {
        return StringUtils2.getInt(CONFIG_SECTION, "hand_gift_max_points", 100);
    }

    // 手绘礼物图标的边长 (dp), 由 setBitmap 限在 16..128
    public static int getIndex() {
        return StringUtils2.getInt(CONFIG_SECTION, "hand_gift_icon_size", 40);
    }

    public static int current() {
        return getIndex();
    }

    // 今天的签到信息, 尚未载入时为 null
    public static VersionInfo getVersionInfo() {
        if (!CheckInStore.isLoaded()) {
            return null;
        }
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return CheckInStore.find(CheckInUtil.dayKey(dayOfWeek));
    }

    // 签到成功后记下签到状态
    public static void process(AccountManager2 settings, int state) {
        settings.putInt(CHECK_IN_STATE_KEY, state);
    }

    public static final String CHECK_IN_STATE_KEY = "check_in_state";
}
