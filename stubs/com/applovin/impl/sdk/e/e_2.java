/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.n_2;
import com.applovin.sdk.AppLovinAdLoadListener;

/** Caches a VAST ad's image, video and companion HTML, then hands the ad to its load listener. */
public class e_2 extends c_2 {

    private final com.applovin.impl.b.a_2 vastAd;

    public e_2(com.applovin.impl.b.a_2 ad, n_2 sdk, AppLovinAdLoadListener listener) {
        super("CacheVastAd", ad, sdk, listener);
        this.vastAd = ad;
    }

    @Override
    public void run() {
        super.run();
        if (b()) {
            return;
        }
        c();
        String html = vastAd.aS();
        if (html != null && !html.isEmpty()) {
            vastAd.a(a(html, a.I(), vastAd));
        }
        vastAd.b();
        a(vastAd);
        i();
        a();
    }
}
