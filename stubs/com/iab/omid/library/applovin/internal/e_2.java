/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.internal;

/** A view that lies over an ad (named e_2 in the calling code): its class, purpose and reason. */
public final class e_2 {

    private final String obstructionClass;
    private final String purpose;
    private final String reason;

    public e_2(String obstructionClass, String purpose, String reason) {
        this.obstructionClass = obstructionClass;
        this.purpose = purpose;
        this.reason = reason;
    }

    public String a() {
        return obstructionClass;
    }

    public String b() {
        return purpose;
    }

    public String d() {
        return reason;
    }
}
