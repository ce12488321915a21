/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import com.applovin.impl.sdk.utils.s_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A VAST Open Measurement verification: its vendor, scripts, parameters and tracking events. */
public class b_2 {

    private final String vendor;
    private final List<h_2> scripts = new ArrayList<>();
    private final String parameters;
    private final Set<k_2> trackingEvents = new HashSet<>();

    private b_2(String vendor, String parameters) {
        this.vendor = vendor;
        this.parameters = parameters;
    }

    static b_2 a(s_2 node, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        String vendor = node.b().get("vendor");
        s_2 parametersNode = node.b("VerificationParameters");
        b_2 verification = new b_2(vendor != null ? vendor : "", parametersNode != null ? parametersNode.c() : "");
        for (s_2 script : node.a("JavaScriptResource")) {
            h_2 resource = h_2.a(script, sdk);
            if (resource != null) {
                verification.scripts.add(resource);
            }
        }
        s_2 events = node.b("TrackingEvents");
        if (events != null) {
            m_2.a(events.a("Tracking"), verification.trackingEvents, vastContext, sdk);
        }
        return verification;
    }

    /** The vendor's key. */
    public String a() {
        return vendor;
    }

    /** The verification scripts. */
    public List<h_2> b() {
        return scripts;
    }

    /** The parameters handed to the scripts. */
    public String c() {
        return parameters;
    }

    /** The tracking events (e.g. verification not executed). */
    public Set<k_2> d() {
        return trackingEvents;
    }
}
