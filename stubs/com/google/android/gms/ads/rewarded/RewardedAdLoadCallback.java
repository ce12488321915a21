/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback (19.x API): the outcome of a
 * rewarded ad load; the code's subclasses override none.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
}
