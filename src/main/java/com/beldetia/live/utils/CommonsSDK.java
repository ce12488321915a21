package com.beldetia.live.utils;

import android.app.ActivityManager;
import android.app.Application;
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
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;

import app.config9.AccountManager2;
import app.core3.AppManager;
import app.letter.service.DeviceInfo2;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.live.utils.classload.ImageUtils;
import com.app.immsg.msg.base.BaseContent;
import com.facebook.drawee.controller.ControllerListener;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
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
        RENDABEX;

        /** The name that gift messages carry for this flow. */
        public String getKey() {
            return name().toLowerCase(Locale.ROOT);
        }

        public int getIndex() {
            return ordinal();
        }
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

    /** Hands the task to the handler's thread. */
    public static void dispatch(Handler handler, Runnable task) {
        runOnHandler(handler, task);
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

    /** The switches that the app's build, config and state turn on, by the name of their getter. */
    private static final Set<String> flags = new HashSet<>();
    private static final Set<String> registered = new HashSet<>();
    private static CommonsSDK instance;

    /** Turns the switch read by the getter of that name (such as "isLiteVersion") on or off. */
    public static synchronized void setFlag(String name, boolean on) {
        if (on) {
            flags.add(name);
        } else {
            flags.remove(name);
        }
    }

    private static synchronized boolean flag(String name) {
        return flags.contains(name);
    }

    public static boolean A() {
        return flag("A");
    }

    public static boolean isAltBrand() {
        return flag("isAltBrand");
    }

    public static boolean isAvailable() {
        return flag("isAvailable");
    }

    public static boolean isBadgeEnabled() {
        return flag("isBadgeEnabled");
    }

    public static boolean isBetaBuild() {
        return flag("isBetaBuild");
    }

    public static boolean isBlocked() {
        return flag("isBlocked");
    }

    public static boolean isBusy() {
        return flag("isBusy");
    }

    public static boolean isCacheEnabled() {
        return flag("isCacheEnabled");
    }

    public static boolean isCardImageEnabled() {
        return flag("isCardImageEnabled");
    }

    public static boolean isClickBlocked() {
        return flag("isClickBlocked");
    }

    public static boolean isCompactMode() {
        return flag("isCompactMode");
    }

    public static boolean isCustomSkin() {
        return flag("isCustomSkin");
    }

    public static boolean isDebugBuild() {
        return flag("isDebugBuild");
    }

    public static boolean isDevEnv() {
        return flag("isDevEnv");
    }

    public static boolean isDisabled() {
        return flag("isDisabled");
    }

    public static boolean isEnabled() {
        return flag("isEnabled");
    }

    public static boolean isEndAligned() {
        return flag("isEndAligned");
    }

    public static boolean isEntryRestricted() {
        return flag("isEntryRestricted");
    }

    public static boolean isExtraLabelEnabled() {
        return flag("isExtraLabelEnabled");
    }

    public static boolean isFacebookDisabled() {
        return flag("isFacebookDisabled");
    }

    public static boolean isFeatureEnabled() {
        return flag("isFeatureEnabled");
    }

    public static boolean isFriendTabEnabled() {
        return flag("isFriendTabEnabled");
    }

    public static boolean isGuest() {
        return flag("isGuest");
    }

    public static boolean isInLiveRoom() {
        return flag("isInLiveRoom");
    }

    public static boolean isInternational() {
        return flag("isInternational");
    }

    public static boolean isLimitedMode() {
        return flag("isLimitedMode");
    }

    public static boolean isLimitedRegion() {
        return flag("isLimitedRegion");
    }

    public static boolean isLiteVersion() {
        return flag("isLiteVersion");
    }

    public static boolean isLiveEntryEnabled() {
        return flag("isLiveEntryEnabled");
    }

    public static boolean isLiveStreamType() {
        return flag("isLiveStreamType");
    }

    public static boolean isLocationFeedEnabled() {
        return flag("isLocationFeedEnabled");
    }

    public static boolean isLowEndMode() {
        return flag("isLowEndMode");
    }

    public static boolean isMarqueeHidden() {
        return flag("isMarqueeHidden");
    }

    public static boolean isOverseasBuild() {
        return flag("isOverseasBuild");
    }

    public static boolean isPopularEnabled() {
        return flag("isPopularEnabled");
    }

    public static boolean isPrimaryBuild() {
        return flag("isPrimaryBuild");
    }

    public static boolean isPrimaryEntryEnabled() {
        return flag("isPrimaryEntryEnabled");
    }

    public static boolean isReady() {
        return flag("isReady");
    }

    public static boolean isRestricted() {
        return flag("isRestricted");
    }

    public static boolean isRestrictedBuild() {
        return flag("isRestrictedBuild");
    }

    public static boolean isRestrictedMode() {
        return flag("isRestrictedMode");
    }

    public static boolean isRestrictedRegion() {
        return flag("isRestrictedRegion");
    }

    /** Whether the region is held back: the restricted-region switch is on and the app does not serve it. */
    public static boolean isRestrictedRegion(String region) {
        return isRestrictedRegion() && !isSupportedCountry(region);
    }

    public static boolean isSdkEnabled() {
        return flag("isSdkEnabled");
    }

    public static boolean isSdkMode() {
        return flag("isSdkMode");
    }

    public static boolean isSecondaryBuild() {
        return flag("isSecondaryBuild");
    }

    public static boolean isSecondaryEntryEnabled() {
        return flag("isSecondaryEntryEnabled");
    }

    public static boolean isSettingsEntryHidden() {
        return flag("isSettingsEntryHidden");
    }

    public static boolean isShopEnabled() {
        return flag("isShopEnabled");
    }

    public static boolean isSilentMode() {
        return flag("isSilentMode");
    }

    public static boolean isSingleShareMode() {
        return flag("isSingleShareMode");
    }

    public static boolean isSpanFixEnabled() {
        return flag("isSpanFixEnabled");
    }

    public static boolean isStagingEnv() {
        return flag("isStagingEnv");
    }

    public static boolean isStartAligned() {
        return flag("isStartAligned");
    }

    public static boolean isStreamType() {
        return flag("isStreamType");
    }

    public static boolean isTagEnabled() {
        return flag("isTagEnabled");
    }

    public static boolean isTestBuild() {
        return flag("isTestBuild");
    }

    public static boolean isTestEnv() {
        return flag("isTestEnv");
    }

    /** Whether the VIP state is an active membership. */
    public static boolean B(BaseContent.VipLevelInfo vipStatus) {
        return vipStatus != null && vipStatus.vipMinor == 1;
    }

    public static boolean isVip() {
        return flag("isVip");
    }

    public static boolean isVerified() {
        return flag("isVerified");
    }

    public static boolean isAdminAccount() {
        return flag("isAdminAccount");
    }

    public static boolean isWatermarkDisabled() {
        return flag("isWatermarkDisabled");
    }

    public static boolean useCustomLabelRadius() {
        return flag("useCustomLabelRadius");
    }

    public static boolean useHomePagerNavigation() {
        return flag("useHomePagerNavigation");
    }

    public static boolean useInternalShare() {
        return flag("useInternalShare");
    }

    public static boolean useServerRecharge() {
        return flag("useServerRecharge");
    }

    public static boolean useSpecialSeparator() {
        return flag("useSpecialSeparator");
    }

    public static boolean useStaggeredLayout() {
        return flag("useStaggeredLayout");
    }

    public static boolean shouldHidePrice() {
        return flag("shouldHidePrice");
    }

    public static boolean shouldHideReward() {
        return flag("shouldHideReward");
    }

    public static boolean shouldIgnoreClick() {
        return flag("shouldIgnoreClick");
    }

    public static boolean shouldOpenExternally() {
        return flag("shouldOpenExternally");
    }

    public static boolean shouldShowGroup() {
        return flag("shouldShowGroup");
    }

    public static boolean needsManualLayout() {
        return flag("needsManualLayout");
    }

    public static boolean s() {
        return flag("s");
    }

    public static boolean t() {
        return flag("t");
    }

    public static boolean x() {
        return flag("x");
    }

    public static synchronized CommonsSDK getInstance() {
        if (instance == null) {
            instance = new CommonsSDK();
        }
        return instance;
    }

    public static boolean w(long lastTime) {
        return isFastClick(lastTime);
    }

    public static String d(Context context) {
        return getDeviceId(context);
    }

    public static Map<String, String> e() {
        return getCommonParams();
    }

    public static Map<String, String> getParams() {
        return getCommonParams();
    }

    public static Map<String, String> getBaseParams() {
        return getCommonParams();
    }

    /** The package name of this app. */
    public static String i() {
        return getPackageName();
    }

    /** A fresh random nonce for a signed request. */
    public static synchronized String m() {
        if (random == null) {
            random = new Random();
        }
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    /** The token of a visitor who has not logged in: this device's id. */
    public static String getToken() {
        return getDeviceId();
    }

    public static String getPlatform() {
        return "android";
    }

    /** The platform with the version name and code of the installed app. */
    public static String getSdkInfo() {
        return getPlatform() + " " + getVersion() + " (" + getVersionCode() + ")";
    }

    /** The device's maker, model and Android version. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceInfo();
    }

    /** The package, version name and version code of the installed app. */
    public static String getAppInfo(Context context) {
        return context.getPackageName() + " " + getVersion() + " (" + getVersionCode() + ")";
    }

    public static String getInfo(Context context) {
        return getAppInfo(context);
    }

    public static String getAppValue() {
        return getVersion();
    }

    /** The version code of the installed app, as a hex string. */
    public static String getCurrentVersionCode(Context context) {
        return Long.toHexString(getVersionCode());
    }

    /** The store that installed the app, or an empty text when it was installed otherwise. */
    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /** Opens the app of the package, or its store page when it is not installed. */
    public static void launch(Application application, String packageName) {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openAppMarket(application, packageName);
        } else {
            safeStartActivity(application, intent);
        }
    }

    public static void start(Application application, String packageName) {
        launch(application, packageName);
    }

    /** Opens the store page of the package, where the user rates the app. */
    public static void J(Context context, String packageName) {
        openAppMarket(context, packageName);
    }

    /** Wipes this app's data and cache; the system ends the app when it is done. */
    public static void clearAppData(Application application, String packageName) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && application.getPackageName().equals(packageName)) {
            manager.clearApplicationUserData();
        }
    }

    /** Registers the name once; the callback, when given, runs at its first registration. */
    public static void register(String name, Runnable callback) {
        boolean added;
        synchronized (registered) {
            added = name != null && registered.add(name);
        }
        if (added && callback != null) {
            callback.run();
        }
    }

    /** The id of the user that was last signed in on this device, from the saved account; "" when none. */
    public static String getSavedUserId(Context context) {
        UserProfile saved = UserProfile.fromJson(AccountManager2.getInstance().get(UserManager.dataKey, ""), 1);
        return saved == null || saved.userId == null ? "" : saved.userId;
    }

    /** Whether the country code is one of those the app serves. */
    public static boolean isSupportedCountry(String countryCode) {
        return DeviceInfo2.isAnyKnownCode(countryCode);
    }

    public static void loadImage(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadImage(url, -1, -1, listener);
    }

    public static void loadImage(String url, int width, int height, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadImage(url, width, height, listener);
    }

    public static void loadImage(String url, ImageUtils.ImageLoadCallback callback) {
        ImageUtils.loadImage(url, -1, -1, callback);
    }

    public static void loadImage(String url, ImageUtils.AsyncImageFetcher fetcher) {
        ImageUtils.loadImage(url, -1, -1, fetcher);
    }

    public static void E(String url, ImageUtils.ImageLoadListener listener) {
        loadImage(url, listener);
    }

    public static void loadCover(String url, ImageUtils.ImageLoadListener listener) {
        loadImage(url, listener);
    }

    public static void loadCoverImage(String url, ImageUtils.ImageLoadListener listener) {
        loadImage(url, listener);
    }

    public static void loadImageAsync(String url, ImageUtils.ImageLoadListener listener) {
        loadImage(url, listener);
    }

    public static void loadBitmap(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadBitmap(url, -1, -1, listener);
    }

    public static void loadSizedBitmap(String url, int width, int height, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadBitmap(url, width, height, listener);
    }

    public static void downloadImage(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.download(url, listener);
    }

    public static void downloadImage(String url, ImageUtils.ImageLoadCallback callback) {
        ImageUtils.download(url, callback);
    }

    public static void preload(String url, ControllerListener listener) {
        ImageUtils.preload(url, listener);
    }

    public static void preloadImage(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.preloadImage(url, -1, -1, listener);
    }

    public static void loadImage(String url, View view, ImageUtils.ImageLoadListener listener) {
        loadImage(url, listener);
    }

    public static void loadImageSized(String url, int width, int height, ImageUtils.ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void loadBitmap(String url, View view, ImageUtils.ImageLoadListener listener) {
        loadBitmap(url, listener);
    }

    public static void loadBitmapWithParams(String url, View view, ImageUtils.ImageLoadListener listener) {
        loadBitmap(url, listener);
    }

    public static void H(String url, View view, ImageUtils.ImageLoadListener listener) {
        loadBitmap(url, listener);
    }

    /** Loads the image at the url into a file, handing on both the bitmap and the file. */
    public static void loadImageFile(String url, ImageUtils.ImageFileCallback callback) {
        ImageUtils.loadFile(url, callback);
    }

    public static void loadFile(String url, ImageUtils.ImageFileListener listener) {
        ImageUtils.loadFile(url, listener);
    }

    /** The device's id as a hex number, for identities that take one. */
    public static String getHexId(Context context) {
        String id = getDeviceId(context);
        return Integer.toHexString(id == null ? 0 : id.hashCode());
    }

    public static boolean isFlagOn(int flag) {
        return flag != 0;
    }

    /** The value with two decimals. */
    public static String c(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static void log(String message, Throwable throwable) {
        if (DEBUG || isDebug || debug) {
            Log.d("CommonsSDK", message, throwable);
        }
    }
}
