/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.l;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/** Helpers on the device and on language codes. */
public final class ai_2 {

    /** The device's API level. */
    public static final int a = Build.VERSION.SDK_INT;

    private ai_2() {
    }

    /** The locale's BCP 47 language tag. */
    public static String a(Locale locale) {
        return locale.toLanguageTag();
    }

    /** The language code in lower case, with "_" as "-"; null stays null. */
    public static String b(String language) {
        if (language == null) return null;
        return language.replace('_', '-').toLowerCase(Locale.US);
    }

    /** The display's size in pixels. */
    public static Point d(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
