/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.an_2;
import com.applovin.exoplayer2.v_2;

/** Hands the player's events on to its analytics listeners. */
public class a_2 {

    public static void j(b_2.a_2 time, long positionMs, b_2 listener) {
        listener.a(time, "positionAdvancing", positionMs);
    }

    public static void f0(b_2.a_2 time, int reason, an_2.e_2 oldPosition, an_2.e_2 newPosition, b_2 listener) {
        listener.a(time, "positionDiscontinuity", reason, oldPosition, newPosition);
    }

    public static void U(b_2.a_2 time, int droppedFrames, long elapsedMs, b_2 listener) {
        listener.a(time, "droppedVideoFrames", droppedFrames, elapsedMs);
    }

    public static void H(b_2.a_2 time, String decoderName, long initializedAtMs, long initializationMs, b_2 listener) {
        listener.a(time, "decoderInitialized", decoderName, initializedAtMs, initializationMs);
    }

    public static void R(b_2.a_2 time, com.applovin.exoplayer2.c.e_2 counters, b_2 listener) {
        listener.a(time, "enabled", counters);
    }

    public static void d0(b_2.a_2 time, com.applovin.exoplayer2.g.a_2 metadata, b_2 listener) {
        listener.a(time, "metadata", metadata);
    }

    public static void h0(b_2.a_2 time, com.applovin.exoplayer2.h.m_2 loadData, b_2 listener) {
        listener.a(time, "downstreamFormatChanged", loadData);
    }

    public static void V(b_2.a_2 time, ac_2 mediaMetadata, b_2 listener) {
        listener.a(time, "mediaMetadataChanged", mediaMetadata);
    }

    public static void N(b_2.a_2 time, com.applovin.exoplayer2.h.ad_2 trackGroups,
                         com.applovin.exoplayer2.trackselection.h_2 selections, b_2 listener) {
        listener.a(time, "tracksChanged", trackGroups, selections);
    }

    public static void l(b_2.a_2 time, v_2 format, com.applovin.exoplayer2.c.h_2 reuse, b_2 listener) {
        listener.a(time, "inputFormatChanged", format, reuse);
    }

    public static void F(b_2.a_2 time, v_2 format, com.applovin.exoplayer2.c.h_2 reuse, b_2 listener) {
        listener.a(time, "audioInputFormatChanged", format, reuse);
    }

    public static void r(b_2.a_2 time, com.applovin.exoplayer2.h.j_2 loadInfo, com.applovin.exoplayer2.h.m_2 loadData,
                         b_2 listener) {
        listener.a(time, "loadCompleted", loadInfo, loadData);
    }

    public static void A(b_2.a_2 time, boolean enabled, b_2 listener) {
        listener.a(time, "isLoadingChanged", enabled);
    }

    public static void Y(b_2.a_2 time, boolean isPlaying, b_2 listener) {
        listener.a(time, "isPlayingChanged", isPlaying);
    }

    public static void z(b_2.a_2 time, Object output, long renderTimeMs, b_2 listener) {
        listener.a(time, "renderedFirstFrame", output, renderTimeMs);
    }

    public static void e0(b_2.a_2 time, ab_2 item, int reason, b_2 listener) {
        listener.a(time, "mediaItemTransition", item, reason);
    }

    /** Once a round of events is sent: the listener is told of the player and the events' flags. */
    public static void M(a_2 collector, an_2 player, b_2 listener, com.applovin.exoplayer2.l.m_2 flags) {
        listener.a(new b_2.a_2(android.os.SystemClock.elapsedRealtime()), "events", player, flags);
    }
}
