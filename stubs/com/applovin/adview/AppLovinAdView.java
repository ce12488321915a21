/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;

/** A view that would show an ad of its size; as nothing fills, it stays empty. */
public class AppLovinAdView extends RelativeLayout {

    private final AppLovinAdSize size;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public AppLovinAdSize getSize() {
        return size;
    }

    /** Shows the ad: its content can't be fetched here, so the view stays empty. */
    public void renderAd(AppLovinAd ad) {
        setTag(ad);
    }
}
