/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.j;

import android.os.Bundle;

/** The default track selector: the order of format values, and its settings read from a Bundle. */
public final class c_2 {

    private c_2() {
    }

    /** Orders two format values, -1 (no value) before any other. */
    public static int c(Integer first, Integer second) {
        if (first == -1) return second == -1 ? 0 : -1;
        if (second == -1) return 1;
        return first - second;
    }

    /** The track selector's settings. */
    public static final class c_3 {

        private c_3() {
        }

        public static i_2 d(Bundle bundle) {
            return i_2.b(bundle);
        }
    }
}
