/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.widget.FrameLayout;

/** The close button over a full-screen ad. */
public class m_2 extends FrameLayout {

    public m_2(Context context) {
        super(context);
    }
}
