/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdCallback (19.x API): the events of a shown
 * rewarded ad; the code's subclasses override none.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
}
