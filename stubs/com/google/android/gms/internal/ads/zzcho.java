/*
 * Stand-in for the Google Mobile Ads SDK's logger (com.google.android.gms.internal.ads; the ads SDK
 * is not rebuilt): messages go to the log.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcho {

    private static final String TAG = "Ads";

    private zzcho() {
    }

    public static void zzh(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
