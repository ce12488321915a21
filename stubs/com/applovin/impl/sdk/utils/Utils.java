/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact would
 * clash with the AppLovin classes the tree holds): a helper that the tree's AppLovin code calls.
 */
package com.applovin.impl.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxAdFormat;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** General helpers of the SDK. */
public final class Utils {

    private Utils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static long secondsToMillisLong(float seconds) {
        return (long) (seconds * 1000f);
    }

    public static void close(Closeable closeable, n_2 sdk) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            sdk.D().b("Utils", "Unable to close stream", e);
        }
    }

    public static void disconnect(HttpURLConnection connection, n_2 sdk) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Compares dotted version strings: -1, 0 or 1. */
    public static int compare(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtils.parseInt(a[i]) : 0;
            int y = i < b.length ? StringUtils.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static void renameKeyInObjectMap(String from, String to, Map<String, Object> map) {
        if (map.containsKey(from)) {
            map.put(to, map.remove(from));
        }
    }

    public static Map<String, String> stringifyObjectMap(Map<String, Object> map) {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strings;
    }

    public static Map<String, String> toUrlSafeMap(Map<String, String> map, SdkCore sdk) {
        Map<String, String> safe = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            safe.put(entry.getKey(), StringUtils.encodeUriString(entry.getValue(), sdk));
        }
        return safe;
    }

    public static String encodeUrlMap(Map<String, String> map, boolean encode, boolean sortKeys) {
        List<String> keys = new java.util.ArrayList<>(map.keySet());
        if (sortKeys) {
            Collections.sort(keys);
        }
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = StringUtils.emptyIfNull(map.get(key));
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(encode ? Uri.encode(value) : value);
        }
        return builder.toString();
    }

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The time now, as the SDK has no server time to adjust it by. */
    public static long getServerAdjustedUnixTimestampMillis(n_2 sdk) {
        return System.currentTimeMillis();
    }

    public static String getFileName(Uri uri) {
        return uri != null ? uri.getLastPathSegment() : null;
    }

    /** The first and last characters of a key, the rest hidden. */
    public static String shortenKey(String key) {
        if (key == null || key.length() <= 8) {
            return key;
        }
        return key.substring(0, 4) + "..." + key.substring(key.length() - 4);
    }

    /** The colour of a string such as "#RRGGBB", or null when it is none. */
    public static Integer parseColor(String color) {
        if (!StringUtils.isValidString(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void showAlert(String title, String message, Context context) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static boolean openUri(Context context, Uri uri, n_2 sdk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            sdk.D().b("Utils", "Unable to open " + uri, t);
            return false;
        }
    }

    /** Nothing is drawn, as no image is fetched; the view keeps its own drawable. */
    public static void setImageUrl(String url, ImageView view, n_2 sdk) {
    }

    public static boolean isVPNConnected() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("ipsec"))) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isDspDemoApp(Context context) {
        return false;
    }

    public static boolean isPubInDebugMode(Context context, n_2 sdk) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isVideoMutedInitially(n_2 sdk) {
        return sdk.q().isMuted();
    }

    public static boolean isMemberOfPackageNameList(List<String> packageNames) {
        return false;
    }

    public static boolean checkClassExistence(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean checkClassesExistence(List<String> classNames) {
        for (String className : classNames) {
            if (!checkClassExistence(className)) {
                return false;
            }
        }
        return true;
    }

    /** Nothing is done: with no ad server there is no answer to handle. */
    public static void maybeHandleNoFillResponseForPublisher(String adUnitId, MaxAdFormat format, JSONObject response,
            n_2 sdk) {
    }

    public static int getVideoCompletionPercent(JSONObject ad) {
        return ad != null ? ad.optInt("video_completion_percent", 95) : 95;
    }

    public static String getPrettyDate(Object time, boolean withSeconds) {
        long millis = time instanceof Number ? ((Number) time).longValue() : System.currentTimeMillis();
        return new SimpleDateFormat(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    public static String getAndroidOSInfo() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getExoPlayerVersionCode() {
        return "";
    }

    public static String getAdServeId(Object ad) {
        return ad instanceof JSONObject ? ((JSONObject) ad).optString("ad_serve_id", "") : "";
    }
}
