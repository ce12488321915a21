/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that holds a full-screen ad's web content. */
public class t_2 extends FrameLayout {

    public t_2(Context context) {
        super(context);
    }
}
