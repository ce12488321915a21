/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.vast.VastContext;

import java.util.List;

import org.json.JSONObject;

/** The context of a VAST ad load (VastContext in the named tree files), under the renamed accessors. */
public class e_2 extends VastContext {

    /** The VAST documents read so far (the same list as getNodes()). */
    protected final List<s_2> a;

    public e_2(JSONObject adJson, JSONObject wrapperJson, com.applovin.impl.sdk.ad.b_2 ad, n_2 sdk) {
        super(adJson, wrapperJson, ad, sdk);
        this.a = nodes;
    }

    /** The VAST documents read so far. */
    public List<s_2> b() {
        return getNodes();
    }

    /** The number of VAST documents read so far (the wrappers followed). */
    public int a() {
        return getNodeCount();
    }

    /** The whole answer the ad came in. */
    public JSONObject d() {
        return getWrapperJson();
    }

    /** The ad source. */
    public com.applovin.impl.sdk.ad.b_2 e() {
        return getAd();
    }

    /** When the load began. */
    public long f() {
        return getTimestamp();
    }

    /** The ad's JSON. */
    public JSONObject c() {
        return getJson();
    }

    /** The percent of the video at which it counts as completed. */
    public int h() {
        return getCompletionPercent();
    }
}
