/*
 * Abstract base that declares the device, app and session values a subclass must supply, plus a
 * few concrete helpers built on them or on the platform. getSystemSetting XOR-decodes a setting
 * name and reads it from Settings.System. getCpuInfo scans /proc/cpuinfo for a Hardware entry and
 * falls back to Build.HARDWARE. getUserInfo returns the WebView default user agent for
 * getContext(), shouldLogCrash needs debug mode and a context, and getLauncherLabel resolves the
 * default activity for a decoded action and category.
 */
package app.crash;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Subclasses implement the abstract methods; the concrete helpers depend on isDebug and getContext
 * from them.
 */
public abstract class DeviceInfoBase {

    // =================================================================
    // 抽象方法定义
    // =================================================================
    public abstract void setStartTime(long time);
    public abstract void setEndTime(long time);
    public abstract int getVersionCode();
    public abstract String getVersionName();
    public abstract String getChannel();
    public abstract boolean isDebug();
    public abstract boolean isLogin();
    public abstract void clearCache();
    public abstract String getUserId();
    public abstract String getToken();
    public abstract Context getContext();
    public abstract String getDeviceId();
    public abstract String getImei();
    public abstract int getStatus();
    public abstract String getAppName();
    public abstract long getTimestamp();
    public abstract String getRegion();
    public abstract String getLanguage();
    public abstract String getPlatform();
    public abstract String getModel();
    public abstract String getBrand();
    public abstract String getOsVersion();
    public abstract int getNetworkType();
    public abstract String getSecret();
    public abstract boolean isInstalled();
    public abstract int getBatteryLevel(Context context);
    public abstract boolean isPackageAllowed(Context context, String packageName, String packageName2);
    public abstract void reset();
    public abstract void refresh();
    // =================================================================
    // 公共方法
    // =================================================================

    public String getSystemSetting(Context context) {
        // Any exception, including a NullPointerException from a null context, lands in the catch
        // and yields "" instead of propagating.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            byte[] tag = {};
            byte[] key = {93, -34};
            // 原地异或解码设置项名
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                // The name is decoded in place by XORing each byte with the key, and the key index
                // wraps to 0 when it passes the end; with a 2-byte key, byte 2 uses key[0] again.
                if (k >= key.length) k = 0;
                tag[i] ^= key[k];
            }
            // Settings.System.getString returns null for a setting that is absent, so callers can
            // get null as well as "".
            return Settings.System.getString(contentResolver, new String(tag, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return "";
        }
    }

    public boolean shouldLogCrash() {
        // Both conditions must hold, so a debug build with no context returns false.
        return isDebug() && getContext() != null;
    }

    public String getCpuInfo() throws IOException {
        // If /proc/cpuinfo cannot be opened, the IOException goes to the caller; the
        // Build.HARDWARE fallback does not cover that case.
        BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines with no colon or an empty key. The key is trimmed and
                // compared ignoring case, so "hardware  : x" returns "x".
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Hardware")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } finally {
            // Closing in finally releases the reader on an early return and on a read error.
            reader.close();
        }
        // Reached when the file has no Hardware entry.
        return Build.HARDWARE;
    }

    public String getUserInfo() {
        // The value comes from the platform WebView, using the context supplied by the subclass.
        return WebSettings.getDefaultUserAgent(getContext());
    }

    public String getLauncherLabel(Context context) {
        // Returns null for a null context, a null PackageManager or no resolved activity; returns
        // "" when the resolved package equals a decoded name; otherwise returns that activity's
        // label.
        if (context == null) return null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return null;

        XorCodec codec = CryptoTables.codec;
        // The action, the category and the package name compared below all come from CryptoTables'
        // shared codec.
        Intent mainIntent = new Intent(codec.decode(new byte[]{}, new byte[]{}));
        mainIntent.addCategory(codec.decode(new byte[]{}, new byte[]{}));
        // MATCH_DEFAULT_ONLY limits the result to activities that accept CATEGORY_DEFAULT.
        ResolveInfo resolve = packageManager.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolve != null && resolve.activityInfo != null && resolve.activityInfo.packageName != null) {
            if (resolve.activityInfo.packageName.equals(codec.decode(new byte[]{}, new byte[]{})))
                return "";
            return resolve.activityInfo.loadLabel(packageManager).toString();
        }
        return null;
    }
}
