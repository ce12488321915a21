/*
 * Static holder for app identity fields and small reporting helpers. Version and package fields
 * are filled by the setters or from PackageManager, which needs application to be set first.
 * reportParams writes each non-empty pair to PrefsStore twice, once with each flag value, logs it
 * together with the user id, and then stores the user id. Every literal string is built through
 * xorDecode or a StringDecoder.
 */
package app.network;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import app.checklist.PrefsStore;
import codec.StringDecoder;
import app.crypto.Strings;
import app.dialog15.DebugFlags;
import app.util3.NamedHandlerThread;
import okhttp3.ConnectionPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReportHelper {
    public static final String logTag = Strings.DECODER.decode(new byte[]{}, new byte[]{});
    /**
     * OkHttp pool that keeps up to four idle connections alive for four seconds each.
     */
    public static final ConnectionPool executor = new ConnectionPool(4, 4L, TimeUnit.SECONDS);

    public static Application application;
    public static Handler mainHandler;
    public static NamedHandlerThread statsSink;

    public static String appKey;
    public static String packageName;
    /**
     * Stays -1 until loadPackageInfo succeeds or a caller sets it.
     */
    public static int versionCode = -1;
    public static String versionName;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    /**
     * Class-locked like the reportParams loop; if the package is not found the fields keep their
     * earlier values.
     */
    public static synchronized void loadPackageInfo() {
        PackageManager pm = application.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(application.getPackageName(), 0);
            versionName = pkgInfo.versionName;
            versionCode = pkgInfo.versionCode;
            packageName = pkgInfo.packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static void logMessage(String message) {
        xorDecode(new byte[]{}, new byte[]{(byte) -96, (byte) -37});
        // The message goes to Reporter.log with a tag built by xorDecode.
        Reporter.log(xorDecode(new byte[]{}, new byte[]{(byte) 47, (byte) 96}), message);
    }

    /**
     * An empty map returns false and writes nothing; otherwise the result is true even when every
     * pair is skipped, so {"a":"1", "":"2"} stores only "a" and still returns true.
     */
    public static boolean reportParams(Map<String, String> param, int userId) {
        if (param.isEmpty()) {
            return false;
        }
        synchronized (ReportHelper.class) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String key = entry.getKey();
                String lastValue = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(lastValue)) {
                    continue;
                }
                // Each pair is written once with flag true and once with flag false, and the user
                // id gets the same two writes after the loop.
                PrefsStore.instance.putString2(true, key, lastValue);
                PrefsStore.instance.putString2(false, key, lastValue);
                StringDecoder decoder = Strings.decoder;
                logMessage(decoder.decode(new byte[]{}, new byte[]{(byte) 59, (byte) -14}) + userId
                        + decoder.decode(new byte[]{}, new byte[]{}) + key
                        + decoder.decode(new byte[]{}, new byte[]{}) + lastValue
                        + decoder.decode(new byte[]{}, new byte[]{}));
            }
            PrefsStore.instance.putInt2(true, userId);
            PrefsStore.instance.putInt2(false, userId);
            return true;
        }
    }

    public static String urlEncode(String param) {
        try {
            // The charset name is decoded here; if it is not supported, the input comes back
            // unencoded.
            return URLEncoder.encode(param, xorDecode(new byte[]{}, new byte[]{(byte) 64, (byte) -88}));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return param;
    }


    public static String buildDeviceInfo() {
        NetworkInfoProvider.NetworkInfo2 networkInfo = NetworkInfoProvider.getInstance().getInfo(true);
        if (networkInfo == null) {
            // With no network info, a fixed decoded string is returned in place of device details.
            return xorDecode(new byte[]{}, new byte[]{(byte) -62, (byte) -97});
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder().append(networkInfo.carrier.getName());
        StringDecoder decoder = Strings.decoder;
        // Appended in order: the result of DebugFlags.decodeAndFlush, the IP address and a decoded
        // separator, then one marker each for roaming and wifi state, and last the signal value as
        // text.
        builder.append(DebugFlags.decodeAndFlush(decoder, new byte[]{(byte) 14}, new byte[]{}, nameBuilder, builder)
                .append(networkInfo.ipAddress)
                .append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        if (networkInfo.roaming) {
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        } else {
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        }
        if (networkInfo.wifi) {
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        } else {
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        }
        builder.append(networkInfo.signal + "");
        return builder.toString();
    }

    /** XORs the data in place with the repeating key and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to zero at the key length, so data of length 3 with a key of length
        // 2 uses key bytes 0, 1, 0; the input array is overwritten.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
