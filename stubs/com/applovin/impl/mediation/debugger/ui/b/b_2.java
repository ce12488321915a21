/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation.debugger.ui.b;

import android.content.Context;

import com.applovin.impl.sdk.n_2;

import java.util.ArrayList;
import java.util.List;

/** The mediation debugger's main list: the ad units and networks that the ad server named. */
public class b_2 extends com.applovin.impl.mediation.debugger.ui.d.d_2 {

    /** The list's sections. */
    public enum b_3 { a, b, c, d, e, f }

    /** The rows of the section of links. */
    public enum a_2 { a, b, c, d, e }

    private final Context context;
    private boolean loaded;
    private boolean alertShown;
    private n_2 sdk;
    private List<?> adUnits = new ArrayList<>();
    private List<?> networks = new ArrayList<>();
    private List<?> availableNetworks = new ArrayList<>();
    private Object spec;
    private String alertTitle;
    private String alertMessage;
    private String title;

    public b_2(Context context) {
        this.context = context;
    }

    /** Takes what the debug request read; all null when it failed. */
    public void a(List<?> adUnits, List<?> networks, List<?> availableNetworks, Object spec, String firstDetail,
                  String secondDetail, String message, n_2 sdk) {
        this.adUnits = adUnits != null ? adUnits : new ArrayList<>();
        this.networks = networks != null ? networks : new ArrayList<>();
        this.availableNetworks = availableNetworks != null ? availableNetworks : new ArrayList<>();
        this.spec = spec;
        this.alertTitle = firstDetail;
        this.alertMessage = secondDetail;
        this.title = message;
        this.sdk = sdk;
        this.loaded = true;
        notifyDataSetChanged();
    }

    /** Whether the debug data came. */
    public boolean b() {
        return loaded;
    }

    /** Whether the ad server's message was shown. */
    public boolean c() {
        return alertShown;
    }

    public void a(boolean shown) {
        alertShown = shown;
    }

    /** The title of the ad server's message, or null. */
    public String h() {
        return alertTitle;
    }

    /** The ad server's message, or null. */
    public String i() {
        return alertMessage;
    }

    /** The title that the ad server gave the list, or null. */
    public String m() {
        return title;
    }

    public n_2 d() {
        return sdk;
    }

    /** The ad units. */
    public List<?> f() {
        return adUnits;
    }

    /** The ad units that the app starts the SDK with. */
    public List<?> g() {
        return adUnits;
    }

    /** The networks. */
    public List<?> j() {
        return networks;
    }

    /** The networks whose adapters are present. */
    public List<?> k() {
        return availableNetworks;
    }

    /** The networks that test mode can use. */
    public List<?> l() {
        return availableNetworks;
    }
}
