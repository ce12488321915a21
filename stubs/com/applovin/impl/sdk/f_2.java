/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

/** When the SDK last read an ad server answer. */
public final class f_2 {

    private static volatile long lastResponseAt;

    private f_2() {
    }

    public static void a(n_2 sdk) {
        lastResponseAt = System.currentTimeMillis();
    }
}
