/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinEventService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's event service: it keeps the tracked events, as none is sent. */
public class EventServiceImpl implements AppLovinEventService {

    public final List<Map<String, String>> trackedEvents = new ArrayList<>();
    private boolean appOpenTracked;

    @Override
    public synchronized void trackEvent(String name, Map<String, String> parameters) {
        Map<String, String> event = new HashMap<>();
        if (parameters != null) {
            event.putAll(parameters);
        }
        event.put("event", name);
        trackedEvents.add(event);
    }

    /** Tracks the app-open event once. */
    public synchronized void maybeTrackAppOpenEvent() {
        if (!appOpenTracked) {
            appOpenTracked = true;
            trackEvent("app_open", null);
        }
    }
}
