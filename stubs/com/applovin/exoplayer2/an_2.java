/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2;

/** The player. */
public interface an_2 {

    /** A playback position. */
    final class e_2 {
    }
}
