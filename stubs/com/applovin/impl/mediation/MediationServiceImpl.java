/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdListener;

import org.json.JSONObject;

/** Loads the mediated ads through the networks' adapters; no adapter is present, so none fills. */
public class MediationServiceImpl {

    /** MAX's "no fill" error code. */
    private static final int NO_FILL = 204;

    /** Tries a network of the waterfall: with no adapter present, the listener is told of no fill. */
    public void loadThirdPartyMediatedAd(String adUnitId, com.applovin.impl.mediation.a.a_2 mediatedAd, Activity activity, MaxAdListener listener) {
        listener.onAdLoadFailed(adUnitId, new MaxErrorImpl(NO_FILL, "No fill from " + mediatedAd.T()));
    }

    /** Extra data for the next request's body: none, since nothing sets any in this stand-in. */
    @Nullable
    public JSONObject getAndResetCustomPostBodyData() {
        return null;
    }
}
