/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

/** The full-screen events of an ad view. */
public interface AppLovinAdViewEventListener {

    void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView);

    void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView);

    void adLeftApplication(AppLovinAd ad, AppLovinAdView adView);

    void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code);
}
