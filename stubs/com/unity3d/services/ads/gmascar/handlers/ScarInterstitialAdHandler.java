/*
 * Stand-in for Unity Ads' handler of a Google interstitial (com.unity3d.services; the ad SDK is
 * not rebuilt): it keeps which of the ad's events have come.
 */
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler {

    public boolean loaded;
    public boolean opened;
    public boolean clicked;
    public boolean closed;

    public void onAdLoaded() {
        loaded = true;
    }

    public void onAdOpened() {
        opened = true;
    }

    public void onAdClicked() {
        clicked = true;
    }

    public void onAdClosed() {
        closed = true;
    }
}
