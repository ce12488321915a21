/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.a;

/** Told of the player's events, each by its name with its values. */
public interface b_2 {

    /** When and where in the media an event happened. */
    final class a_2 {
        public final long a;

        public a_2(long realtimeMs) {
            this.a = realtimeMs;
        }
    }

    void a(a_2 eventTime, String event, Object... values);
}
