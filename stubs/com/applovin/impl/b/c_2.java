/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.utils.s_2;

import java.util.ArrayList;
import java.util.List;

/** The VAST ad verifications of an ad and its wrappers. */
public class c_2 {

    private final List<b_2> verifications = new ArrayList<>();

    /** Reads an AdVerifications node into those of the outer wrappers (new ones when none). */
    public static c_2 a(s_2 node, @Nullable c_2 previous, e_2 vastContext, com.applovin.impl.sdk.n_2 sdk) {
        c_2 result = previous != null ? previous : new c_2();
        for (s_2 verification : node.a("Verification")) {
            result.verifications.add(b_2.a(verification, vastContext, sdk));
        }
        return result;
    }

    /** The verifications. */
    public List<b_2> a() {
        return verifications;
    }
}
