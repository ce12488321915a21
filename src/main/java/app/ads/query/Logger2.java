package app.ads.query;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import app.chatui.GiftAnimator;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.timing.PlayerConfig;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The media engine's logger (android.util.Log under one tag, with a level filter), the string
 * codecs its callers share, and the video layout: the size of the pushed stream, and the two
 * 16:9 cells that split the screen's width below the room header (see LayoutRects), with the
 * small window that floats at the right edge. Its instance sends the user actions of the chat and
 * room dialogs (block, report, forbid speaking, hide status) and answers a gift animator's request.
 */
public class Logger2 implements ResultCallback, PlayerConfig {

    public static final String TAG = "Logger2";

    public static volatile Logger2 instance;

    /** The gift animator whose address request this instance answers, if any. */
    public GiftAnimator animator;

    public Logger2() {
    }

    public Logger2(GiftAnimator animator) {
        this.animator = animator;
    }

    public static Logger2 getInstance() {
        if (instance == null) {
            synchronized (Logger2.class) {
                if (instance == null) {
                    instance = new Logger2();
                }
            }
        }
        return instance;
    }

    /** The answer of the animator's text request is the address its next request goes to. */
    @Override
    public void onResult(int code, Object data) {
        if (animator != null && code == 1 && data instanceof String && !TextUtils.isEmpty((String) data)) {
            animator.requestUrl = ((String) data).trim();
        }
    }

    private static void send(String path, Map<String, String> params, ResultCallback callback) {
        HttpManager.getInstance().enqueue(new UserActionRequest(path, params, callback));
    }

    private static Map<String, String> userParams(String userId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId == null ? "" : userId);
        params.put("token", token == null ? "" : token);
        return params;
    }

    /** Blocks the user. */
    public void postRequest(String userId, String token, ResultCallback callback) {
        send("user/block", userParams(userId, token), callback);
    }

    /** Blocks the user from a chat of the given game. */
    public void sendForbidRequest(String userId, String token, String gameId, ResultCallback callback) {
        Map<String, String> params = userParams(userId, token);
        params.put("gameId", gameId == null ? "" : gameId);
        send("user/block", params, callback);
    }

    /** Takes the user off the block list. */
    public void sendRequest(String userId, String token, ResultCallback callback) {
        send("user/unblock", userParams(userId, token), callback);
    }

    public void submitReport(String userId, String token, String content, ResultCallback callback) {
        Map<String, String> params = userParams(userId, token);
        params.put("content", content == null ? "" : content);
        send("user/report", params, callback);
    }

    /** Forbids the user to speak in the room. */
    public void forbid(String userId, String token, String roomId, ResultCallback callback) {
        Map<String, String> params = userParams(userId, token);
        params.put("roomId", roomId == null ? "" : roomId);
        send("room/forbid", params, callback);
    }

    /** Lets a forbidden user speak again. */
    public void manage(String userId, String token, ResultCallback callback) {
        send("room/unforbid", userParams(userId, token), callback);
    }

    public void setHideStatus(String token, String hideName, int status, int hideType, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token == null ? "" : token);
        params.put("hideName", hideName == null ? "" : hideName);
        params.put("status", String.valueOf(status));
        params.put("hideType", String.valueOf(hideType));
        send("user/hide", params, callback);
    }

    /** The saved entry that the typed text names, or "" when none does. */
    public static String lookup(List<String> entries, String text) {
        if (entries == null || TextUtils.isEmpty(text)) {
            return "";
        }
        String key = text.trim();
        for (String entry : entries) {
            if (entry != null && entry.trim().equalsIgnoreCase(key)) {
                return entry.trim();
            }
        }
        return "";
    }

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec imCodec = new XorCodec();
    public static final XorCodec keyTypeD = new XorCodec();
    public static final XorCodec cipher = new XorCodec();
    public static final XorCodec u = new XorCodec();
    public static final Strings decoder = new Strings();
    public static final Strings strings = new Strings();

    /** Messages below this android.util.Log priority are dropped. */
    public static int logLevel = Log.DEBUG;

    /** Feature flags, one bit each. */
    public static int markConfig = 0;

    public static int streamWidth = 368;
    public static int streamHeight = 640;

    /** Width of the two cells together: the screen's width. */
    public static int width;

    /** Top of the two cells, below the room header. */
    public static int top;

    static {
        measure();
    }

    /** Reads width and top from the screen once its metrics are known. */
    public static void measure() {
        if (ScreenUtils.displayMetrics == null) {
            return;
        }
        try {
            width = ScreenUtils.getScreenWidth();
            top = ScreenUtils.dpToPixelsRounded(140F);
        } catch (RuntimeException e) {
            Log.w(TAG, e);
        }
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decryptString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String r(byte[] data, byte[] key) {
        return decode(data, key);
    }

    /** The message as it came; its key and version code are not applied. */
    public static String deWithVersionCode(String key, String message) {
        return message;
    }

    public static String appendStrings(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static boolean isFiltered(int priority) {
        return priority < logLevel;
    }

    public static void write(int priority, String message) {
        if (!isFiltered(priority)) {
            Log.println(priority, TAG, message == null ? "null" : message);
        }
    }

    public static String format(String format, Object... args) {
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }

    public static void log(String message) {
        write(Log.INFO, message);
    }

    public static void log(String tag, String message) {
        if (!isFiltered(Log.INFO)) {
            Log.i(tag, message == null ? "null" : message);
        }
    }

    public static void d(String tag, String message) {
        if (!isFiltered(Log.DEBUG)) {
            Log.d(tag, message == null ? "null" : message);
        }
    }

    public static void logf(String format, Object... args) {
        write(Log.INFO, format(format, args));
    }

    public static void debug(String format, Object... args) {
        write(Log.DEBUG, format(format, args));
    }

    public static void info(String message) {
        write(Log.INFO, message);
    }

    /** Logs the message as a warning and returns it. */
    public static String warn(String message) {
        write(Log.WARN, message);
        return message;
    }

    public static void error(String message) {
        write(Log.ERROR, message);
    }

    public static void error(String format, Object... args) {
        write(Log.ERROR, format(format, args));
    }

    public static void error(String message, Throwable throwable) {
        write(Log.ERROR, message + '\n' + Log.getStackTraceString(throwable));
    }

    public static void errorFormat(String format, Object... args) {
        write(Log.ERROR, format(format, args));
    }

    public static void resetVideoSize(int width, int height) {
        streamWidth = width;
        streamHeight = height;
    }

    /** The left cell with left set, else the right one. */
    public static Rect getBounds(boolean left) {
        measure();
        int cellWidth = width / 2;
        int cellLeft = left ? 0 : cellWidth;
        return new Rect(cellLeft, top, cellLeft + cellWidth, top + cellWidth * 16 / 9);
    }

    public static Rect getSurfaceRect(boolean left) {
        return getBounds(left);
    }

    public static Rect getCropRect(boolean left) {
        return getBounds(left);
    }

    public static int getTopOffset(boolean left) {
        return getBounds(left).top;
    }

    /** The floating window is a quarter of the screen wide. */
    public static int getWindowWidth() {
        return width / 4;
    }

    public static int getRightMargin() {
        return ScreenUtils.dpToPixelsRounded(10F);
    }

    /** The floating window at the right edge, level with the top of the given cell. */
    public static Rect getWindowRect(boolean left) {
        int right = width - getRightMargin();
        int windowTop = getTopOffset(left);
        return new Rect(right - getWindowWidth(), windowTop, right, windowTop + getWindowWidth() * 16 / 9);
    }

    /** The live player's buffering and delay chasing settings, as the players that take this instance read them. */
    @Override
    public int getAdjustThresholdMs() {
        return 2000;
    }

    @Override
    public float getChasingFactor() {
        return 4.0F;
    }

    @Override
    public boolean isExtraOptionEnabled() {
        return false;
    }

    @Override
    public int getMaxBufferMs() {
        return 3000;
    }

    @Override
    public boolean isFastChasing() {
        return false;
    }

    @Override
    public int getHostDelaySeconds(String host) {
        return 5;
    }

    @Override
    public int getMinBufferMs() {
        return 1000;
    }

    @Override
    public boolean isChasingEnabled() {
        return true;
    }

    @Override
    public int getDelayThresholdMs() {
        return 5000;
    }
}
