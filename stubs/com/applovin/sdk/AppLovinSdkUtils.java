/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

/** Screen and thread helpers of the SDK. */
public final class AppLovinSdkUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppLovinSdkUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Runs on the main thread; when post is set it is always queued, even from the main thread. */
    public static void runOnUiThread(boolean post, Runnable runnable) {
        if (post) {
            MAIN.post(runnable);
        } else {
            runOnUiThread(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTv(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return mode == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isFireOS(Context context) {
        return "Amazon".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /** A size in dp. */
    public static final class Size {

        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
