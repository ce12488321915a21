/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (19.x API). No ad service is reached:
 * a load always ends in "no fill", so the ad is never loaded and never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
