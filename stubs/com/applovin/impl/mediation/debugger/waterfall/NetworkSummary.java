/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.waterfall;

import com.applovin.impl.mediation.debugger.config.AdUnitInfo;

/** An ad source of a waterfall: its two names, whether it bids and its ad unit. */
public class NetworkSummary {

    private final String name;
    private final String displayName;
    private final boolean bidding;
    private final AdUnitInfo adUnit;

    public NetworkSummary(String name, String displayName, boolean bidding, AdUnitInfo adUnit) {
        this.name = name;
        this.displayName = displayName;
        this.bidding = bidding;
        this.adUnit = adUnit;
    }
}
