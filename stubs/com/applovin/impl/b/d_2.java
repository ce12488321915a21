/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.s_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A VAST companion creative: its resource and its tracking events by name. */
public class d_2 {

    @Nullable
    private i_2 resource;
    private final Map<String, Set<k_2>> trackingEvents = new HashMap<>();

    /** Reads a companion node into the companion of the outer wrappers (a new one when none). */
    public static d_2 a(s_2 node, @Nullable d_2 previous, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        d_2 companion = previous != null ? previous : new d_2();
        if (companion.resource == null) {
            companion.resource = i_2.a(node);
        }
        s_2 events = node.b("TrackingEvents");
        if (events != null) {
            m_2.a(events, companion.trackingEvents, vastContext, sdk);
        }
        return companion;
    }

    /** The resource, or null. */
    @Nullable
    public i_2 b() {
        return resource;
    }

    Set<k_2> a(String eventName) {
        return a_2.select(trackingEvents, eventName);
    }
}
