/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.a.a.b.a;

import android.content.Context;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.n_2;

import java.util.ArrayList;
import java.util.List;

/** The creative debugger's list: a row for each recorded ad, the latest first. */
public class b_2 extends com.applovin.impl.mediation.debugger.ui.d.d_2 {

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    public void a(List<com.applovin.impl.a.a.a.a_2> events, n_2 sdk) {
        List<c_2> rows = new ArrayList<>();
        for (com.applovin.impl.a.a.a.a_2 event : events) {
            rows.add(new com.applovin.impl.a.a.b.a.a.a_2(event, context));
        }
        sections.clear();
        sections.add(rows);
        notifyDataSetChanged();
    }
}
