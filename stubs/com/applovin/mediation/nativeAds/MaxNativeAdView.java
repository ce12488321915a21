/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAdView extends android.widget.FrameLayout {

    public MaxNativeAdView(android.content.Context context) {
        super(context);
    }
}
