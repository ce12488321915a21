/*
 * Stand-in for the AppLovin MAX SDK's mediation debugger (com.applovin; the ad SDK is not rebuilt
 * and its served artifact would clash with the AppLovin classes the tree holds).
 */
package com.applovin.impl.mediation.debugger.ui.d;

import android.graphics.Color;
import android.text.SpannedString;

/** A row of the debugger's lists: its kind, title and detail, icon, colour and whether it reacts to taps. */
public class c_2 {

    /** The kinds of rows: a section header, a plain row, a row with detail, a row of a network. */
    public enum b_2 {
        a, b, c, d
    }

    protected final b_2 type;
    protected SpannedString d;
    protected SpannedString e;

    public c_2(b_2 type) {
        this.type = type;
    }

    /** The icon at the row's end; 0 for none. */
    public int a() {
        return 0;
    }

    /** The colour of the icon. */
    public int b() {
        return Color.BLACK;
    }

    /** Whether the row reacts to taps. */
    public boolean c() {
        return false;
    }

    /** The row's title. */
    public String l() {
        return d != null ? d.toString() : null;
    }

    /** The row's detail. */
    public String m() {
        return e != null ? e.toString() : null;
    }

    /** The icon at the row's start; 0 for none. */
    public int g() {
        return 0;
    }
}
