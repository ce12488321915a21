/*
 * Stand-in for Firebase Crashlytics (com.google.firebase; no registry here serves it): nothing is
 * reported; only the types and members that the tree calls.
 */
package com.google.firebase.crashlytics.internal;

/** The native crash handler of Crashlytics. */
public interface CrashlyticsNativeComponent {
    boolean hasCrashDataForSession(String sessionId);
}
