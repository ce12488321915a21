/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.c;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Hands each event of an ad on to another listener; subclasses handle the ones they need. */
public class a_2 implements MaxAdListener {

    private final MaxAdListener listener;

    public a_2(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, error);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (listener != null) {
            listener.onAdDisplayFailed(ad, error);
        }
    }
}
