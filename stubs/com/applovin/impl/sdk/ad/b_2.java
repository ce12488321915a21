/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.ad;

/** Where an ad came from, as the ad load tasks name it. */
public final class b_2 {

    public static final b_2 b = new b_2("b");
    public static final b_2 c = new b_2("c");
    public static final b_2 d = new b_2("d");
    public static final b_2 e = new b_2("e");

    private final String name;

    private b_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
