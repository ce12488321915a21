/*
 * Stand-in for the AppLovin SDK's test mode (com.applovin; the ad SDK is not rebuilt): the debugger
 * can turn it on, and no device signal is ever sent, since no ad server is reached.
 */
package com.applovin.impl.sdk;

import androidx.annotation.Nullable;

/** Test mode: off until the mediation debugger turns it on. */
public class TestModeService {

    private volatile boolean enabled;

    /** Whether test mode is on. */
    public boolean a() {
        return enabled;
    }

    /** Whether the device signal also goes with every request: only in test mode. */
    public boolean b() {
        return enabled && c() != null;
    }

    /** The encoded device signal: none, since no ad server hands one out. */
    @Nullable
    public String c() {
        return null;
    }

    /** Turns test mode on. */
    public void d() {
        enabled = true;
    }
}
