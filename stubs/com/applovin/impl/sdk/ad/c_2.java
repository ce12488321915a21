/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

/** A zone that an ad request names by its id and its token. */
public class c_2 {

    private final String id;
    private final String token;

    public c_2(String id, String token) {
        this.id = id;
        this.token = token;
    }

    /** The zone's id. */
    public String a() {
        return id;
    }

    /** The zone's token. */
    public String c() {
        return token;
    }
}
