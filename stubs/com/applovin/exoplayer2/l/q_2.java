/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.l;

import android.util.Log;

/** The player's log. */
public final class q_2 {

    private q_2() {
    }

    /** Logs a warning. */
    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
