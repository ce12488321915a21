/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.nativeAd;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.SdkCore;

import org.json.JSONObject;

/** A native ad of the SDK, read from its JSON. */
public class AppLovinNativeAdImpl extends AppLovinAdBase implements AppLovinNativeAd {

    public AppLovinNativeAdImpl(JSONObject adObject, SdkCore sdk) {
        super(adObject, sdk);
    }
}
