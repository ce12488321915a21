/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.ui.d;

/** A tap on a row of a list: the row's section and its place in the section. */
public class a_2 {

    private final int section;
    private final int row;

    public a_2(int section, int row) {
        this.section = section;
        this.row = row;
    }

    public int a() {
        return section;
    }

    public int b() {
        return row;
    }
}
