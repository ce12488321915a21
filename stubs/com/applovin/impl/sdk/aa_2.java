/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

/** The SDK's integration notice, written to the log on the main thread at the SDK's start. */
public final class aa_2 {

    private aa_2() {
    }

    public static void a(n_2 sdk) {
        v_2.f("AppLovinSdk", "AppLovin SDK stand-in: no ad network is present, so no ad fills");
    }
}
