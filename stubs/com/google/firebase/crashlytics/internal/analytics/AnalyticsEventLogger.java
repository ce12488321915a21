/*
 * Stand-in for Firebase Crashlytics (com.google.firebase; no registry here serves it): nothing is
 * reported; only the types and members that the tree calls.
 */
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

/** Logs an analytics event. */
public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
