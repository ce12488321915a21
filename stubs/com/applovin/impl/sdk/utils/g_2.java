/*
 * Stand-in for the AppLovin SDK's resource helpers (com.applovin; the ad SDK is not rebuilt and its
 * served artifact would clash with the AppLovin classes the tree holds).
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads resources. */
public final class g_2 {

    private g_2() {
    }

    /** The colour of a colour resource. */
    public static int a(int colorResId, Context context) {
        return ContextCompat.getColor(context, colorResId);
    }
}
