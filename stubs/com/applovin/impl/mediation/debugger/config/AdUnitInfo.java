/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.config;

/** An ad unit as the mediation debugger lists it. */
public class AdUnitInfo {

    private final boolean testAd;

    public AdUnitInfo(boolean testAd) {
        this.testAd = testAd;
    }

    public boolean isTestAd() {
        return testAd;
    }
}
