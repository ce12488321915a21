/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin.walking;

import com.iab.omid.library.applovin.internal.e_2;

import java.util.ArrayList;
import java.util.List;

/** The view tree walk (named a_2 in the calling code). */
public final class a_2 {

    private a_2() {
    }

    /** What the walk found on one obstructing view, and the sessions that it lies over. */
    public static final class a_3 {

        private final e_2 obstruction;
        private final List<String> adSessionIds = new ArrayList<>();

        public a_3(e_2 obstruction, String adSessionId) {
            this.obstruction = obstruction;
            adSessionIds.add(adSessionId);
        }

        public e_2 a() {
            return obstruction;
        }

        public List<String> b() {
            return adSessionIds;
        }
    }
}
