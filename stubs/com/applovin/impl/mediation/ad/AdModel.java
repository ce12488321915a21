/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.ad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An ad as the ad server describes it, read from its JSON. */
public class AdModel {

    protected final JSONObject json;

    public AdModel(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public String getAdName() {
        return json.optString("name", "");
    }

    public String getAdId() {
        return json.optString("id", "");
    }

    /** The postback URLs of an event. */
    public List<String> getPostbackUrls(String event) {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray(event);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        }
        return urls;
    }

    /** The value of one of the ad's parameters. */
    public Object resolveParam(String name) {
        return json.opt(name);
    }
}
