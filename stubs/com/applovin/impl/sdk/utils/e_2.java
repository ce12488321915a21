/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

/** The app's network security settings as the SDK reads them. */
public final class e_2 {

    private final boolean cleartextPermitted;

    private e_2(boolean cleartextPermitted) {
        this.cleartextPermitted = cleartextPermitted;
    }

    public static e_2 a(Context context) {
        boolean permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
        return new e_2(permitted);
    }

    /** Whether plain HTTP traffic is allowed. */
    public boolean a() {
        return cleartextPermitted;
    }
}
