/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.request;

import com.applovin.impl.sdk.n_2;

import org.json.JSONObject;

/** The request for the mediation debugger's data: no ad server is reached, so it fails. */
public class c_2 implements Runnable {

    private final com.applovin.impl.sdk.network.b_2.c_2<JSONObject> listener;
    private final n_2 sdk;

    public c_2(com.applovin.impl.sdk.network.b_2.c_2<JSONObject> listener, n_2 sdk) {
        this.listener = listener;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        listener.a(-1, "no ad server", null);
    }
}
