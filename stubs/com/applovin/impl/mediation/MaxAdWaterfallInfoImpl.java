/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.ArrayList;
import java.util.List;

/** A waterfall: its ad, name, test name, load time and what each network answered. */
public class MaxAdWaterfallInfoImpl {

    private final Object loadedAd;
    private final String name;
    private final String testName;
    private final long latencyMillis;
    private final List<MaxNetworkResponseInfo> networkResponses;

    public MaxAdWaterfallInfoImpl(Object loadedAd, long latencyMillis, List<MaxNetworkResponseInfo> networkResponses) {
        this(loadedAd, "", "", latencyMillis, networkResponses);
    }

    public MaxAdWaterfallInfoImpl(Object loadedAd, String name, String testName, long latencyMillis,
            List<MaxNetworkResponseInfo> networkResponses) {
        this.loadedAd = loadedAd;
        this.name = name;
        this.testName = testName;
        this.latencyMillis = latencyMillis;
        this.networkResponses = new ArrayList<>(networkResponses);
    }
}
