/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.l;

/** A set of listeners and the events they are sent. */
public final class p_2 {

    private p_2() {
    }

    /** An event, sent to one listener. */
    public interface a_2<T> {
        void invoke(T listener);
    }

    /** Run for each listener once a round of events is sent, with the events' flags. */
    public interface b_2<T> {
        void invoke(T listener, m_2 flags);
    }
}
