/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

/** What one network answered in a waterfall. */
public class MaxNetworkResponseInfoImpl implements MaxNetworkResponseInfo {

    private final AdLoadState adLoadState;
    private final Object credentials;
    private final MaxMediatedNetworkInfo mediatedNetwork;
    private final long latencyMillis;
    private final MaxError error;

    public MaxNetworkResponseInfoImpl(AdLoadState adLoadState, Object credentials, MaxMediatedNetworkInfo mediatedNetwork,
            long latencyMillis, MaxError error) {
        this.adLoadState = adLoadState;
        this.credentials = credentials;
        this.mediatedNetwork = mediatedNetwork;
        this.latencyMillis = latencyMillis;
        this.error = error;
    }

    @Override
    public AdLoadState getAdLoadState() {
        return adLoadState;
    }

    @Override
    public MaxMediatedNetworkInfo getMediatedNetwork() {
        return mediatedNetwork;
    }

    @Override
    public MaxError getError() {
        return error;
    }
}
