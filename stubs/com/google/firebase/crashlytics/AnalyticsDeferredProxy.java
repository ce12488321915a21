/*
 * Stand-in for Firebase Crashlytics (com.google.firebase; no registry here serves it): nothing is
 * reported; only the types and members that the tree calls.
 */
package com.google.firebase.crashlytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import java.util.ArrayList;
import java.util.List;

/** Stands for the analytics logger until it is available: events wait in order until then. */
public class AnalyticsDeferredProxy {

    private volatile AnalyticsEventLogger analyticsEventLogger;
    private final List<Object[]> pendingEvents = new ArrayList<>();

    /** Logs the event through the current logger, or keeps it until a logger is set. */
    public static void b(AnalyticsDeferredProxy proxy, String name, Bundle params) {
        AnalyticsEventLogger logger = proxy.analyticsEventLogger;
        if (logger != null) {
            logger.logEvent(name, params);
        } else {
            synchronized (proxy.pendingEvents) {
                proxy.pendingEvents.add(new Object[]{name, params});
            }
        }
    }

    public void setAnalyticsEventLogger(AnalyticsEventLogger logger) {
        analyticsEventLogger = logger;
        synchronized (pendingEvents) {
            for (Object[] event : pendingEvents) {
                logger.logEvent((String) event[0], (Bundle) event[1]);
            }
            pendingEvents.clear();
        }
    }
}
