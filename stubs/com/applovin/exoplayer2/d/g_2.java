/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.d;

/** Listens to the events of DRM sessions. */
public interface g_2 {

    default void onDrmKeysLoaded(int windowIndex) {
    }

    default void onDrmSessionReleased(int windowIndex) {
    }

    /** Hands the sessions' events to a listener. */
    final class a_2 {

        public final int windowIndex;

        public a_2(int windowIndex) {
            this.windowIndex = windowIndex;
        }

        public static void c(a_2 dispatcher, g_2 listener) {
            listener.onDrmKeysLoaded(dispatcher.windowIndex);
        }

        public static void f(a_2 dispatcher, g_2 listener) {
            listener.onDrmSessionReleased(dispatcher.windowIndex);
        }
    }
}
