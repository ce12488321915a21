/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

import org.json.JSONObject;

import com.applovin.mediation.MaxMediatedNetworkInfo;

/** A mediated network as the ad server describes it. */
public class MaxMediatedNetworkInfoImpl implements MaxMediatedNetworkInfo {

    private final String name;

    public MaxMediatedNetworkInfoImpl(JSONObject json) {
        this.name = json != null ? json.optString("name", "") : "";
    }

    @Override
    public String getName() {
        return name;
    }
}
