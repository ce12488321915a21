/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

/** A network's answer to an ad request, as the named tree files call it: see g_2. */
public class MediationAdResponse extends g_2 {

    public MediationAdResponse(String sourceName, String sourceVersion) {
        super(sourceName, sourceVersion);
    }
}
