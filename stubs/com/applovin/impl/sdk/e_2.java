/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

/** The SDK's plugin: none, the app calls the SDK directly. */
public final class e_2 {

    private e_2() {
    }

    /** The plugin's version, or null when there is no plugin. */
    public static String a() {
        return null;
    }
}
