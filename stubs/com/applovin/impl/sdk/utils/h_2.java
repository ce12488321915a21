/*
 * Stand-in for the AppLovin SDK's device helpers (com.applovin; the ad SDK is not rebuilt and its
 * served artifact would clash with the AppLovin classes the tree holds).
 */
package com.applovin.impl.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

/** The device's window size, its Android version and the activities that the app declares. */
public final class h_2 {

    private h_2() {
    }

    /** The size of the window, in pixels. */
    public static Point a(Context context) {
        if (context instanceof Activity) {
            Point size = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
            return size;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Whether views can have an elevation (Android 5.0 and later). */
    public static boolean d() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Whether the device has a network security policy (Android 6.0 and later). */
    public static boolean e() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether that policy answers for each host (Android 7.0 and later). */
    public static boolean f() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Whether the app's manifest declares the activity of this class. */
    public static boolean a(String className, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.equals(className)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always found
        }
        return false;
    }
}
