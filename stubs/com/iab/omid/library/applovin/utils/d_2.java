/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.utils;

import android.util.Log;

import com.iab.omid.library.applovin.LibraryConfig;

/** The library log (named d_2 in the calling code): errors go to the log in debug builds. */
public final class d_2 {

    private static final String TAG = "OMIDLIB";

    private d_2() {
    }

    public static void a(String message) {
        if (LibraryConfig.debugEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void a(String message, Exception e) {
        if (LibraryConfig.debugEnabled) {
            Log.e(TAG, message, e);
        }
    }
}
