/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;
import com.iab.omid.library.applovin.adsession.VerificationScriptResource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The base of the SDK's ads: the ad's JSON, its SDK, and its Open Measurement settings. */
public class AppLovinAdBase implements AppLovinAd {

    protected final JSONObject adObject;
    protected final SdkCore sdk;

    public AppLovinAdBase(JSONObject adObject, SdkCore sdk) {
        this.adObject = adObject != null ? adObject : new JSONObject();
        this.sdk = sdk;
    }

    public SdkCore getSdk() {
        return sdk;
    }

    public long getAdIdNumber() {
        return adObject.optLong("ad_id", -1L);
    }

    public String getDspName() {
        return adObject.optString("dsp_name", "");
    }

    public boolean isOpenMeasurementEnabled() {
        return adObject.optBoolean("omsdk_enabled", false);
    }

    public List<VerificationScriptResource> getOpenMeasurementVerificationScriptResources() {
        return new ArrayList<>();
    }

    public String getOpenMeasurementContentUrl() {
        return adObject.optString("omid_content_url", null);
    }

    public String getOpenMeasurementCustomReferenceData() {
        return adObject.optString("omid_custom_ref_data", "");
    }
}
