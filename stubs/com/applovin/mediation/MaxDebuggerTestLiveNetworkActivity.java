/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

public class MaxDebuggerTestLiveNetworkActivity extends android.app.Activity {

    /** Shows the networks that can serve live ads. */
    public void initialize(java.util.List<?> networks, java.util.List<?> availableNetworks,
                           com.applovin.impl.sdk.n_2 sdk) {
        setTitle("Networks: " + networks.size() + ", available: " + availableNetworks.size());
    }
}
