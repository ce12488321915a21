/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin;

import android.content.Context;

public final class Omid {

    private static boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.0-standin";
    }
}
