/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

/**
 * A network's answer to an ad request (MediationAdResponse in the named tree files): the name (h)
 * and version (i) of its source.
 */
public class g_2 {

    private final String sourceName;
    private final String sourceVersion;

    public g_2(String sourceName, String sourceVersion) {
        this.sourceName = sourceName;
        this.sourceVersion = sourceVersion;
    }

    public String h() {
        return sourceName;
    }

    public String i() {
        return sourceVersion;
    }
}
