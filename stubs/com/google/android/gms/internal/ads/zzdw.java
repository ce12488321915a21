/*
 * Stand-in for the Google Mobile Ads SDK's logger (com.google.android.gms.internal.ads; the ads SDK
 * is not rebuilt): messages go to the log.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzdw {

    private zzdw() {
    }

    public static void zze(String tag, String message) {
        Log.w(tag, message);
    }
}
