/*
 * Stand-in for AppLovin MAX's Google mediation adapter (com.applovin.mediation.adapters; the ad SDK is
 * not rebuilt): no ad is loaded; its messages go to the log.
 */
package com.applovin.mediation.adapters;

import android.util.Log;

public class GoogleMediationAdapter {

    private static final String TAG = "GoogleMediationAdapter";

    public void log(String message) {
        Log.d(TAG, message);
    }
}
