/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.b;

import org.json.JSONObject;

/** The last mediation settings that the ad server sent, kept for the debugger. */
public final class b_2 {

    private static volatile JSONObject settings;

    private b_2() {
    }

    public static void a(JSONObject mediationSettings) {
        settings = mediationSettings;
    }
}
