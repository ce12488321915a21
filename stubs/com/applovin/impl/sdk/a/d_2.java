/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.a;

import android.view.View;

import com.applovin.impl.sdk.omid.FriendlyObstruction;
import com.iab.omid.library.applovin.adsession.FriendlyObstructionPurpose;

/** A friendly obstruction (FriendlyObstruction in the named tree files). */
public class d_2 extends FriendlyObstruction {

    public d_2(View view, FriendlyObstructionPurpose purpose, String reason) {
        super(view, purpose, reason);
    }
}
