/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no network's adapter is present, so there is
 * nothing to start and each waiting job goes on at once.
 */
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.impl.mediation.ad.TableNames;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Starts the networks' adapters and keeps which ones were started. */
public class AdapterInitializationManager {

    private final Map<String, JSONObject> startedAdapters = new ConcurrentHashMap<>();

    /** Whether adapters wait to be started when the SDK starts: only when some are known. */
    public boolean a() {
        return !startedAdapters.isEmpty();
    }

    /** Starts the known adapters; with none present there is nothing to do. */
    public void a(Activity activity) {
        startedAdapters.clear();
    }

    /** Starts the adapter of an ad and then runs the job; with no adapter present it runs at once. */
    public void a(TableNames ad, Activity activity, Runnable then) {
        a(ad, activity);
        if (then != null) {
            then.run();
        }
    }

    /** Starts the adapter of an ad: no adapter is present, so it is only noted as tried. */
    public void a(TableNames ad, Activity activity) {
        String name = ad.Q().optString("class", "");
        if (!name.isEmpty()) {
            JSONObject status = new JSONObject();
            try {
                status.put("class", name);
                status.put("started", false);
            } catch (org.json.JSONException ignored) {
                // plain values never fail
            }
            startedAdapters.put(name, status);
        }
    }

    /** The adapters tried, by class. */
    public Map<String, JSONObject> b() {
        return startedAdapters;
    }

    /** The status of each adapter tried. */
    public JSONArray c() {
        return new JSONArray(startedAdapters.values());
    }
}
