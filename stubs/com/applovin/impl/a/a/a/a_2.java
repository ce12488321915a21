/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.a.a.a;

/** An ad that the creative debugger recorded, and when it was shown. */
public class a_2 {

    private final Object ad;
    private final long time;

    public a_2(Object ad, long time) {
        this.ad = ad;
        this.time = time;
    }

    /** The ad's kind. */
    public String a() {
        return ad.getClass().getSimpleName();
    }

    /** Where the ad came from: no mediated network is present, so AppLovin. */
    public String b() {
        return "AppLovin";
    }

    public Object c() {
        return ad;
    }

    public long d() {
        return time;
    }
}
