/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview.activity.a;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.sdk.AppLovinSdkUtils;

/** Lays a full-screen ad's views out in one frame. */
public class a_2 {

    protected final n_2 a;
    protected final Activity b;
    protected final e_2 c;
    protected final FrameLayout d;
    protected final FrameLayout.LayoutParams e;

    public a_2(e_2 ad, Activity activity, n_2 sdk) {
        this.c = ad;
        this.b = activity;
        this.a = sdk;
        this.d = new FrameLayout(activity);
        this.d.setBackgroundColor(0xFF000000);
        this.e = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /** Places the close button, of that size in dp, at that gravity. */
    protected void a(int sizeDp, int gravity, com.applovin.impl.adview.m_2 closeButton) {
        int size = AppLovinSdkUtils.dpToPx(b, sizeDp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
        if (closeButton.getParent() == null) {
            d.addView(closeButton, params);
        } else {
            closeButton.setLayoutParams(params);
        }
    }
}
