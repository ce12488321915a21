/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.i;

import java.util.ArrayDeque;

/** A decoder that hands its output buffers out and takes them back for reuse. */
public class c_2 {

    private final ArrayDeque<k_2> availableOutputBuffers = new ArrayDeque<>();

    /** An output buffer comes back and may be used again. */
    public static void a(c_2 decoder, k_2 buffer) {
        synchronized (decoder.availableOutputBuffers) {
            decoder.availableOutputBuffers.add(buffer);
        }
    }

    public int availableOutputBufferCount() {
        synchronized (availableOutputBuffers) {
            return availableOutputBuffers.size();
        }
    }
}
