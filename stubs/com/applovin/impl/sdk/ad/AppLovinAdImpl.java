/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

import com.applovin.sdk.AppLovinAd;

/** An ad of the SDK, which may stand for a dummy ad that is shown in its place. */
public class AppLovinAdImpl implements AppLovinAd {

    private AppLovinAd dummyAd;

    public AppLovinAd getDummyAd() {
        return dummyAd;
    }
}
