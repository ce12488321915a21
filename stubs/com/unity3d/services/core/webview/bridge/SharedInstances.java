/*
 * Stand-in for Unity Ads' shared web view bridge objects; a() hands an invocation's answer back
 * to the ad page (named so by R8 in the calling code). There is no ad page here, so the answered
 * invocations are kept.
 */
package com.unity3d.services.core.webview.bridge;

import java.util.ArrayList;
import java.util.List;

public final class SharedInstances {

    public static final List<Invocation> answered = new ArrayList<>();

    private SharedInstances() {
    }

    public static synchronized void a(Invocation invocation) {
        answered.add(invocation);
    }
}
