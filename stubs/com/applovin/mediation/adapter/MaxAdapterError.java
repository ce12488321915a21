/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation.adapter;

import com.applovin.impl.mediation.MaxErrorImpl;

/** An error that a mediation adapter reports. */
public class MaxAdapterError extends MaxErrorImpl {

    public MaxAdapterError(int code, String message) {
        super(code, message);
    }
}
