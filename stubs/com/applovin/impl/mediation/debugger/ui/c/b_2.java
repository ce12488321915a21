/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.ui.c;

import android.content.Context;

/** The debugger's page of one network: its rows, and whether a tap on its action row acts. */
public class b_2 extends com.applovin.impl.mediation.debugger.ui.d.d_2 {

    /** The page's sections; e holds the network's action. */
    public enum a_2 { a, b, c, d, e }

    private final com.applovin.impl.mediation.debugger.b.c.b_2 network;
    private final Context context;

    public b_2(com.applovin.impl.mediation.debugger.b.c.b_2 network, Context context) {
        this.network = network;
        this.context = context;
    }

    public com.applovin.impl.mediation.debugger.b.c.b_2 a() {
        return network;
    }

    /** Whether the tap on the action row may act: only when the network's adapter is present. */
    public boolean a(com.applovin.impl.mediation.debugger.ui.d.a_2 event) {
        return event.a() == a_2.e.ordinal() && network.e();
    }

    /** Reads the network's state again. */
    public void b() {
        sections.clear();
    }

    /** Shows the page's rows again. */
    public void n() {
        notifyDataSetChanged();
    }
}
