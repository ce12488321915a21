/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (19.x API): the events of one ad, each a
 * no-op until a subclass overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
