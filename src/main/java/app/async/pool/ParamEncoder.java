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
import java.util.Map;

import app.config9.AccountManager2;
import app.crypto.XorCodec;
import app.util3.ScreenUtils;
import codec.ByteDecoder;
import kvstore.KvStore;

// 请求参数的编码, 主线程 Handler 与设置的读写
public class ParamEncoder implements ByteDecoder {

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
}
