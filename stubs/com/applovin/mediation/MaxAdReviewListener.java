/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

/** Told the creative id of a shown ad. */
public interface MaxAdReviewListener {

    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
