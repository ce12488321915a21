/*
 * Stand-in for Firebase Crashlytics (com.google.firebase; no registry here serves it): nothing is
 * reported; only the types and members that the tree calls.
 */
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

import java.util.concurrent.atomic.AtomicReference;

/** Stands for the native crash handler until it is available. */
public final class CrashlyticsNativeComponentDeferredProxy {

    private final AtomicReference<CrashlyticsNativeComponent> availableNativeComponent = new AtomicReference<>();

    /** The native crash handler is available: the proxy hands on to it from now on. */
    public static void a(CrashlyticsNativeComponentDeferredProxy proxy, Provider<CrashlyticsNativeComponent> provider) {
        proxy.availableNativeComponent.set(provider.get());
    }

    public boolean hasCrashDataForSession(String sessionId) {
        CrashlyticsNativeComponent component = availableNativeComponent.get();
        return component != null && component.hasCrashDataForSession(sessionId);
    }
}
