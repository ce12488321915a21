/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation.nativeAds;

/** A native ad's content; it can be marked expired. */
public class MaxNativeAd {

    private volatile boolean expired;

    public void setExpired() {
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }
}
