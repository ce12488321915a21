/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;

/** Checks the app's integration once the debugger's data came: no network adapter is present here. */
public class a_2 {

    private final n_2 sdk;
    private final com.applovin.impl.mediation.debugger.ui.b.b_2 listAdapter;

    public a_2(n_2 sdk, com.applovin.impl.mediation.debugger.ui.b.b_2 listAdapter) {
        this.sdk = sdk;
        this.listAdapter = listAdapter;
    }

    /** Logs how many of the named networks have an adapter in the app. */
    public void a() {
        v_2.f("MaxDebugger", "networks with an adapter: " + listAdapter.k().size() + " of " + listAdapter.j().size());
    }
}
