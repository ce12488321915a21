/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The privacy state that the SDK's debug log shows. */
public final class k_2 {

    private k_2() {
    }

    /** Whether the app may read the device's location, as a log line. */
    public static String a(Context context) {
        boolean location = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
        return "location permission: " + location;
    }
}
