/*
 * Stand-in for the AppLovin MAX SDK's mediation debugger (com.applovin; the ad SDK is not rebuilt and
 * its served artifact would clash with the AppLovin classes the tree holds): it shows what the ad
 * server's debugger answer lists, and no answer ever comes.
 */
package com.applovin.impl.mediation.debugger.b.c;

import com.applovin.impl.sdk.n_2;

import org.json.JSONObject;

/** A mediated network as the debugger lists it: its name, state, details and what a tap does; sorted by name. */
public class b_2 implements Comparable<b_2> {

    /** How far the network is integrated: a missing, b complete, c incomplete. */
    public enum a_2 {
        a, b, c
    }

    /** What a tap on the network does: a nothing, b its details, c its ad units, d test ads, e several ads. */
    public enum b_3 {
        a, b, c, d, e
    }

    private final JSONObject json;
    private final n_2 sdk;

    public b_2(JSONObject json, n_2 sdk) {
        this.json = json != null ? json : new JSONObject();
        this.sdk = sdk;
    }

    /** The network's id. */
    public String m() {
        return json.optString("id", "");
    }

    /** The network's name. */
    public String i() {
        return json.optString("name", "");
    }

    /** How far the network is integrated. */
    public a_2 a() {
        try {
            return a_2.valueOf(json.optString("integration_state", "a"));
        } catch (IllegalArgumentException e) {
            return a_2.a;
        }
    }

    /** What a tap does. */
    public b_3 c() {
        try {
            return b_3.valueOf(json.optString("action", "a"));
        } catch (IllegalArgumentException e) {
            return b_3.a;
        }
    }

    /** The network's icon, or 0 for the default one. */
    public int o() {
        return json.optInt("icon_id", 0);
    }

    /** Whether the network's SDK is present. */
    public boolean d() {
        return json.optBoolean("sdk_present", false);
    }

    /** Whether the network's adapter is present. */
    public boolean e() {
        return json.optBoolean("adapter_present", false);
    }

    /** Whether the adapter has a newer version. */
    public boolean f() {
        return json.optBoolean("adapter_outdated", false);
    }

    /** The SDK's version. */
    public String j() {
        return json.optString("sdk_version", "");
    }

    /** The adapter's version. */
    public String k() {
        return json.optString("adapter_version", "");
    }

    /** The adapter's newest version. */
    public String l() {
        return json.optString("latest_adapter_version", "");
    }

    /** The SDK the network belongs to. */
    public n_2 y() {
        return sdk;
    }

    @Override
    public int compareTo(b_2 other) {
        return i().compareToIgnoreCase(other.i());
    }
}
