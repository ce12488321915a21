/*
 * Stand-in for the Google Mobile Ads SDK's AdFormat (com.google.android.gms.ads, 19.x API): the ad
 * formats that a query-info request names. No registry serves that API line whole.
 */
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
