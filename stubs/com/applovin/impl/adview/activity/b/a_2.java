/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview.activity.b;

import android.app.Activity;

import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/** The base of the presenters of ads that are not videos. */
public abstract class a_2 extends FullscreenPresenter {

    protected a_2(e_2 ad, Activity activity, n_2 sdk, AppLovinAdClickListener clickListener,
                  AppLovinAdDisplayListener displayListener, AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        super(ad, activity, sdk, clickListener, displayListener, videoPlaybackListener);
    }

    public void b() {
    }
}
