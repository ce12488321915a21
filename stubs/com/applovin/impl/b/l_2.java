/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

/** The kinds of VAST events a presenter asks for by kind rather than by name. */
public enum l_2 {
    /** The progress events, each due at an offset of the video. */
    a("progress");

    final String eventName;

    l_2(String eventName) {
        this.eventName = eventName;
    }
}
