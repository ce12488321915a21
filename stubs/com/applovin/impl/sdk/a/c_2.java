/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.a;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.iab.omid.library.applovin.adsession.AdSessionConfiguration;
import com.iab.omid.library.applovin.adsession.AdSessionContext;
import com.iab.omid.library.applovin.adsession.CreativeType;
import com.iab.omid.library.applovin.adsession.ImpressionType;
import com.iab.omid.library.applovin.adsession.Owner;

/** The Open Measurement tracker of an HTML ad, counted once it has loaded. */
public class c_2 extends b_2 {

    public c_2(AppLovinAdBase ad) {
        super(ad);
    }

    @Override
    public AdSessionConfiguration a() {
        return AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY, ImpressionType.LOADED,
                Owner.NATIVE, Owner.NONE, false);
    }

    @Override
    public AdSessionContext a(@Nullable WebView webView) {
        return AdSessionContext.createHtmlAdSessionContext(sdk.getOpenMeasurementService().d(), webView,
                adBase.getOpenMeasurementContentUrl(), adBase.getOpenMeasurementCustomReferenceData());
    }
}
