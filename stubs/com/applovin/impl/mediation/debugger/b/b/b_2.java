/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.b.b;

/** The integration spec that the ad server named for the debugger. */
public class b_2 {

    private final String spec;

    public b_2(String spec) {
        this.spec = spec;
    }

    /** Whether the ad server named a spec to check the integration against. */
    public boolean e() {
        return spec != null && !spec.isEmpty();
    }
}
