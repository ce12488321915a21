/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.b.a;

import com.applovin.impl.sdk.n_2;

import org.json.JSONObject;

import java.util.Map;

/** An entry of the debugger's network list, as the ad server sent it, ordered by its id. */
public class a_2 implements Comparable<a_2> {

    private final String id;

    public a_2(JSONObject json, Map<String, com.applovin.impl.mediation.debugger.b.c.b_2> adUnitsById, n_2 sdk) {
        this.id = json.optString("id", "");
    }

    /** Its id. */
    public String a() {
        return id;
    }

    @Override
    public int compareTo(a_2 other) {
        return id.compareToIgnoreCase(other.id);
    }
}
