/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAdListener;

/** The base of the MAX ads; a_3 is what an ad's loads and shows are told to. */
public class a_2 {

    /** Told of an ad's loads and shows. */
    public interface a_3 extends MaxAdListener {
    }
}
