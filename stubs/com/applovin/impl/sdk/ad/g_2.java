/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

import com.applovin.sdk.AppLovinAdDisplayListener;

/** A display listener that is also told when an ad fails to show. */
public interface g_2 extends AppLovinAdDisplayListener {

    void onAdDisplayFailed(String message);
}
