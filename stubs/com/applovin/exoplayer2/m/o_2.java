/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.m;

/** The size of a video's frames. */
public final class o_2 {

    public final int width;
    public final int height;

    public o_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
