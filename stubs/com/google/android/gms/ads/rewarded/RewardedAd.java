/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd (19.x API): one rewarded ad, which the code
 * only hands on. No ad service is reached, so none is ever loaded.
 */
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
