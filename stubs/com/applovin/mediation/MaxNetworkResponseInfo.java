/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

/** What one network answered in a waterfall. */
public interface MaxNetworkResponseInfo {

    AdLoadState getAdLoadState();

    MaxMediatedNetworkInfo getMediatedNetwork();

    MaxError getError();

    enum AdLoadState {
        AD_LOAD_NOT_ATTEMPTED,
        AD_LOADED,
        FAILED_TO_LOAD
    }
}
