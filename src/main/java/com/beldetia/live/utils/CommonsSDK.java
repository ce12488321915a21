package com.beldetia.live.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.icu.text.CompactDecimalFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextPaint;
import android.view.ViewConfiguration;

import app.core3.AppManager;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The app's shared helpers: click throttling, number formats, the common request parameters,
 * device memory and the flags that the app's parts set for each other.
 */
public class CommonsSDK {

    /** Taps closer together than this are one tap. */
    public static final long CLICK_INTERVAL = 500L;

    public static boolean DEBUG;
    public static boolean isDebug;
    public static boolean debug;
    public static boolean initialized;
    public static boolean attached;
    public static boolean enabled;
    public static boolean loaded;
    public static boolean configChanged;
    public static boolean localeChanged;
    public static boolean autoReport;
    public static boolean resAssetsSelected;
    public static long totalMemory;
    public static long lastClickTime;
    public static Random random;
    public static Map<String, String> commonParams;
    public static final TextPaint textPaint = new TextPaint();
    public static String uuid;

    /** Which flow a gift is sent in. */
    public enum GiftType {
        COMMON,
        VCALL,
        RENDABEX
    }

    public static boolean isFastClick(long lastTime) {
        return System.currentTimeMillis() - lastTime < CLICK_INTERVAL;
    }

    /** Like isFastClick(long), against the last tap that any caller of this let through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isFastDoubleClick(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isDoubleClick(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isRapidClick(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isRecentClick(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isClickTooFast(long lastTime) {
        return isFastClick(lastTime);
    }

    public static boolean isRecent(long time) {
        return isFastClick(time);
    }

    /** A count in the short form of the user's locale, such as 1.2K for 1234. */
    public static String formatCount(long count) {
        return CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT).format(count);
    }

    /** A number with the grouping of the user's locale, such as 1,234,567. */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(number);
    }

    /** The parameters that every request carries, as the app has put them into commonParams. */
    public static synchronized Map<String, String> getCommonParams() {
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        return new HashMap<>(commonParams);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static ViewConfiguration getViewConfiguration() {
        return ViewConfiguration.get(AppManager.application);
    }

    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static String getPackageName() {
        return AppManager.application.getPackageName();
    }

    /** The memory that the device has free, in bytes; it also keeps the device's total in totalMemory. */
    public static long getFreeMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) AppManager.application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0L;
        }
        manager.getMemoryInfo(info);
        totalMemory = info.totalMem;
        return info.availMem;
    }

    public static long getTotalMemory() {
        getFreeMemory();
        return totalMemory;
    }

    /** A random id, made once for each run of the app. */
    public static synchronized String getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static void launchIntent(Context context, Intent intent) {
        safeStartActivity(context, intent);
    }

    public static void openIntent(Context context, Intent intent) {
        safeStartActivity(context, intent);
    }

    /** Starts the activity, from outside an activity too, and drops an intent that nothing handles. */
    public static void safeStartActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Runs the task now when already on the handler's thread, else posts it there. */
    public static void runOnHandler(Handler handler, Runnable task) {
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** Throws when called off the main thread. */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    /** The Android id of this device for this app. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return getDeviceId(AppManager.application);
    }

    /** The version name of the installed app, or an empty text when the package is not found. */
    public static String getVersion() {
        try {
            PackageInfo info = AppManager.application.getPackageManager().getPackageInfo(AppManager.application.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersion();
    }

    public static long getVersionCode() {
        try {
            PackageInfo info = AppManager.application.getPackageManager().getPackageInfo(AppManager.application.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static boolean isTablet() {
        return AppManager.application.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNightMode() {
        int mode = AppManager.application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Opens the app store's page of the package. */
    public static void openAppMarket(Context context, String packageName) {
        safeStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
