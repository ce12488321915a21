/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.network;

import java.util.ArrayList;
import java.util.List;

/** The postbacks that wait to be sent, and when that list last changed. */
public class f_2 {

    private final List<h_2> pending = new ArrayList<>();
    private long changedAt;

    /** Adds a postback. */
    public synchronized void a(h_2 postback) {
        pending.add(postback);
        changedAt = System.currentTimeMillis();
    }

    /** When the list last changed, in milliseconds since the epoch. */
    public synchronized long a() {
        return changedAt;
    }

    /** The waiting postbacks. */
    public synchronized List<h_2> b() {
        return new ArrayList<>(pending);
    }
}
