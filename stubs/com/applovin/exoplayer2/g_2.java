/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2;

import android.os.Bundle;

/** A value that can be kept in a Bundle. */
public interface g_2 {

    /** Rebuilds a value from its Bundle. */
    interface a_2<T extends g_2> {
        T fromBundle(Bundle bundle);
    }
}
