/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.c;

/** A decoder's output buffer, handed back to its owner when used. */
public class i_2 {

    /** Takes the output buffers back. */
    public interface a_2 {
        void releaseOutputBuffer(i_2 buffer);
    }
}
