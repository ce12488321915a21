/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

/** The debugger's screen of a network's ads: it shows the network that it is given. */
public class MaxDebuggerMultiAdActivity extends android.app.Activity {

    public void initialize(com.applovin.impl.mediation.debugger.b.c.b_2 network) {
        setTitle(network.i());
    }
}
