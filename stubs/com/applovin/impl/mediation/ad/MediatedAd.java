/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.ad;

import com.applovin.mediation.MaxAdFormat;

import org.json.JSONObject;

/** A mediated ad: an ad of an ad unit and format. */
public class MediatedAd extends AdModel {

    public MediatedAd(JSONObject json) {
        super(json);
    }

    public String getAdUnitId() {
        return json.optString("ad_unit_id", "");
    }

    public MaxAdFormat getFormat() {
        return MaxAdFormat.formatFromString(json.optString("ad_format", ""));
    }

    public String getCustomParams() {
        return json.optString("custom_params", "");
    }
}
