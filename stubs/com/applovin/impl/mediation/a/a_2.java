/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.a;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.applovin.impl.mediation.MaxAdWaterfallInfoImpl;
import com.applovin.impl.mediation.ad.TableNames;
import com.applovin.impl.mediation.g_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.json.JSONObject;

import java.util.Map;

/**
 * A mediated ad of the ad server's answer: its ad unit, format, network and creative, read from its
 * settings, bound to the response that it was loaded for (null until one binds it).
 */
public abstract class a_2 extends TableNames implements MaxAd {

    /** The native content and the view it is shown in; null while nothing was loaded. */
    @Nullable
    protected a_3 a;
    @Nullable
    protected final g_2 adResponse;
    private volatile long loadedAt;
    @Nullable
    private volatile MaxAdWaterfallInfoImpl waterfall;

    protected a_2(Map<String, Object> requestParameters, JSONObject adObject, JSONObject fullResponse, @Nullable g_2 adResponse, n_2 sdk) {
        super(requestParameters, adObject, fullResponse, sdk);
        this.adResponse = adResponse;
    }

    /** The ad of the answer's ad JSON, of the class that its format takes. */
    public static a_2 a(Map<String, Object> requestParameters, JSONObject adObject, JSONObject fullResponse, n_2 sdk) {
        String format = adObject != null ? adObject.optString("ad_format", fullResponse != null ? fullResponse.optString("ad_format", "") : "") : "";
        MaxAdFormat adFormat = MaxAdFormat.formatFromString(format);
        if (adFormat == MaxAdFormat.NATIVE) {
            return new d_2(requestParameters, adObject, fullResponse, sdk);
        }
        if (adFormat == MaxAdFormat.BANNER || adFormat == MaxAdFormat.MREC || adFormat == MaxAdFormat.LEADER) {
            return new b_2(requestParameters, adObject, fullResponse, sdk);
        }
        return new c_2(requestParameters, adObject, fullResponse, sdk);
    }

    /** A copy of this ad bound to another response. */
    public abstract a_2 a(g_2 adResponse);

    public MaxAdFormat getFormat() {
        return MaxAdFormat.formatFromString(b("ad_format", ""));
    }

    public String getAdUnitId() {
        return b("ad_unit_id", "");
    }

    public String getPlacement() {
        return b("placement", "");
    }

    public String getNetworkName() {
        return b("network_name", "");
    }

    public String getCreativeId() {
        return b("creative_id", "");
    }

    public String getAdReviewCreativeId() {
        return b("ad_review_creative_id", "");
    }

    public String getDspName() {
        return b("dsp_name", "");
    }

    public String getDspId() {
        return b("dsp_id", "");
    }

    @Nullable
    public MaxNativeAd getNativeAd() {
        return a != null ? a.b() : null;
    }

    /** The id of the ad's creative at the network. */
    public String h() {
        return b("network_creative_id", "");
    }

    /** The waterfall's name. */
    public String p() {
        return b("waterfall_name", "");
    }

    /** The bidding's name. */
    public String ag() {
        return b("bid_name", "");
    }

    /** The credentials that the network is called with. */
    public Bundle ab() {
        Bundle credentials = new Bundle();
        JSONObject json = b("credentials", new JSONObject());
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            credentials.putString(key, json.optString(key));
        }
        return credentials;
    }

    /** The credentials, as a network response names them. */
    public Object i() {
        return ab();
    }

    /** When the ad was loaded (elapsed realtime), 0 until then. */
    public long u() {
        return loadedAt;
    }

    /** The waterfall that the ad was loaded through, given when it loads. */
    public void a(MaxAdWaterfallInfoImpl waterfall) {
        this.waterfall = waterfall;
        loadedAt = android.os.SystemClock.elapsedRealtime();
    }

    /** A native ad's content and the view that shows it. */
    public static class a_3 {

        private final MaxNativeAd nativeAd;
        @Nullable
        private MaxNativeAdView view;

        public a_3(MaxNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        public MaxNativeAd b() {
            return nativeAd;
        }

        /** Shows the content in the view. */
        public void a(MaxNativeAdView view) {
            this.view = view;
        }

        @Nullable
        public MaxNativeAdView c() {
            return view;
        }
    }
}
