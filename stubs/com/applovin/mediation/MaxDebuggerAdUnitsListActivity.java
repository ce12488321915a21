/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

public class MaxDebuggerAdUnitsListActivity extends android.app.Activity {

    /** Shows the ad units; the title says whether they are the ones the SDK starts with. */
    public void initialize(java.util.List<?> adUnits, boolean initializationAdUnits,
                           com.applovin.impl.sdk.n_2 sdk) {
        setTitle((initializationAdUnits ? "Initialization ad units: " : "Ad units: ") + adUnits.size());
    }
}
