/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.omid;

import android.view.View;

import com.iab.omid.library.applovin.adsession.FriendlyObstructionPurpose;

/** A view over an ad that Open Measurement is told not to count against it, and why. */
public class FriendlyObstruction {

    private final View view;
    private final FriendlyObstructionPurpose purpose;
    private final String reason;

    public FriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        this.view = view;
        this.purpose = purpose;
        this.reason = reason;
    }

    public View getView() {
        return view;
    }

    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "FriendlyObstruction{view=" + view + ", purpose=" + purpose + ", reason=" + reason + "}";
    }
}
