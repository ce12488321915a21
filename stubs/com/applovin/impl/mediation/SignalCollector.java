/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no network's adapter is present, so no
 * network gives a bidding signal.
 */
package com.applovin.impl.mediation;

import android.content.Context;

import com.applovin.impl.mediation.ad.AdInfo2;
import com.applovin.impl.mediation.ad.MediationAd;
import com.applovin.mediation.MaxAdFormat;

/** Collects a network's bidding signal for an ad format. */
public class SignalCollector {

    /** Tells the callback the network's signal: without its adapter, the ad's entry carries none. */
    public void collectSignal(MaxAdFormat adFormat, MediationAd ad, Context context, AdInfo2.Callback2 callback) {
        callback.onComplete(AdInfo2.create(ad, null));
    }
}
