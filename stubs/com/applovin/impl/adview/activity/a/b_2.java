/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview.activity.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.n_2;

/** Lays out a rewarded ad: the ad view and its close button. */
public class b_2 extends a_2 {

    public b_2(e_2 ad, Activity activity, n_2 sdk) {
        super(ad, activity, sdk);
    }

    /** Puts the ad view and the close button in the frame, and the frame in the parent or the activity. */
    public void a(com.applovin.impl.adview.m_2 closeButton, AppLovinAdView adView, ViewGroup parent) {
        d.addView(adView, e);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
            a(c.X(), c.ac() ? android.view.Gravity.TOP | android.view.Gravity.LEFT
                    : android.view.Gravity.TOP | android.view.Gravity.RIGHT, closeButton);
        }
        if (parent != null) {
            parent.addView(d);
        } else {
            b.setContentView(d);
        }
    }

    /** Shows the close button. */
    public void a(com.applovin.impl.adview.m_2 closeButton) {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
