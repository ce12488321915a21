/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;

/** The task that SDK start hands to the main queue to reach the ad service; none is reached, so it logs that. */
public class b_2 extends com.applovin.impl.sdk.e.a_2 {

    public b_2(n_2 sdk) {
        super("b_2", sdk);
    }

    @Override
    public void run() {
        if (v_2.a()) {
            d.b(c, "No ad service is reached by this stand-in");
        }
    }
}
