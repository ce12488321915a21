/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.adapters;

/**
 * What the network adapters say of the ads they show. No network adapter is present here, so no ad
 * is limited to one way of showing.
 */
public final class c_2 {

    private c_2() {
    }

    /** Whether the ad's adapter shows it only in a view. */
    public static boolean a(Object ad) {
        return false;
    }

    /** Whether the ad's adapter shows it only full screen. */
    public static boolean b(Object ad) {
        return false;
    }
}
