/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.vast;

import com.applovin.impl.b.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.s_2;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reads the tracking events of VAST nodes. */
public class AdXmlUtils {

    /** Adds the tracking event of each node to the set. */
    public static void parse(List<s_2> nodes, Set<TrackingEvent> events, VastContext vastContext, n_2 sdk) {
        e_2 appConfig = vastContext instanceof e_2 ? (e_2) vastContext : null;
        for (s_2 node : nodes) {
            TrackingEvent event = TrackingEvent.create(node, appConfig, sdk);
            if (event != null) {
                events.add(event);
            }
        }
    }

    /** Adds the tracking events under each child of the node to the map, keyed by the event's progress name. */
    public static void parse(s_2 node, Map<String, Set<TrackingEvent>> events, VastContext vastContext, n_2 sdk) {
        for (s_2 child : node.d()) {
            Set<TrackingEvent> found = new HashSet<>();
            parse(child.d(), found, vastContext, sdk);
            for (TrackingEvent event : found) {
                String key = event.getProgressName() != null ? event.getProgressName() : "";
                Set<TrackingEvent> set = events.get(key);
                if (set == null) {
                    set = new HashSet<>();
                    events.put(key, set);
                }
                set.add(event);
            }
        }
    }
}
