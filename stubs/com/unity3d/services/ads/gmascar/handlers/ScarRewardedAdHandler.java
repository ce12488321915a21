/*
 * Stand-in for Unity Ads' handler of a Google rewarded ad, which the code only hands on.
 */
package com.unity3d.services.ads.gmascar.handlers;

public class ScarRewardedAdHandler {
}
