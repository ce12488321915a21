/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.vast.TrackingEvent;

/** A VAST tracking event (TrackingEvent in the named tree files), under the renamed accessors. */
public final class k_2 {

    private final TrackingEvent event;

    private k_2(TrackingEvent event) {
        this.event = event;
    }

    /** The event of a tracking node, or null when the node holds none. */
    @Nullable
    public static k_2 a(s_2 node, e_2 vastContext, n_2 sdk) {
        TrackingEvent event = TrackingEvent.create(node, vastContext, sdk);
        return event != null ? new k_2(event) : null;
    }

    /** Whether the event fires at this point of the video. */
    public boolean a(long positionSeconds, int positionPercent) {
        return event.shouldTrigger(positionSeconds, positionPercent);
    }

    /** The URL that the event calls. */
    public String b() {
        return event.getUrl();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof k_2 && event.equals(((k_2) o).event);
    }

    @Override
    public int hashCode() {
        return event.hashCode();
    }

    @Override
    public String toString() {
        return event.toString();
    }
}
