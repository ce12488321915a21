/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

public class MaxDebuggerTestModeNetworkActivity extends android.app.Activity {

    /** Shows the networks that test mode can use. */
    public void initialize(java.util.List<?> networks, com.applovin.impl.sdk.n_2 sdk) {
        setTitle("Test mode networks: " + networks.size());
    }
}
