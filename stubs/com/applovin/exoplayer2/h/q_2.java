/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.h;

/** Told of a media source's events. */
public interface q_2 {

    /** The format of the media that plays changed, in the given window. */
    void a(int windowIndex, m_2 mediaLoadData);

    /** Sends a media source's events to its listeners, for one window. */
    final class a_2 {
        public final int a;

        public a_2(int windowIndex) {
            this.a = windowIndex;
        }

        /** Tells the listener that the format changed. */
        public static void c(a_2 dispatcher, q_2 listener, m_2 mediaLoadData) {
            listener.a(dispatcher.a, mediaLoadData);
        }
    }
}
