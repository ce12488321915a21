/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.v_2;
import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.c.h_2;

/** Listens to a video renderer's events. */
public interface n_2 {

    default void onVideoEnabled(e_2 counters) {
    }

    default void onVideoInputFormatChanged(v_2 format, h_2 decoderReuseEvaluation) {
    }

    default void onVideoDecoderReleased(String decoderName) {
    }

    default void onVideoSizeChanged(o_2 videoSize) {
    }

    /** Hands the renderer's events to its listener. */
    final class a_2 {

        public final n_2 listener;

        public a_2(n_2 listener) {
            this.listener = listener;
        }

        public static void c(a_2 dispatcher, v_2 format, h_2 decoderReuseEvaluation) {
            dispatcher.listener.onVideoInputFormatChanged(format, decoderReuseEvaluation);
        }

        public static void e(a_2 dispatcher, e_2 counters) {
            dispatcher.listener.onVideoEnabled(counters);
        }

        public static void f(a_2 dispatcher, String decoderName) {
            dispatcher.listener.onVideoDecoderReleased(decoderName);
        }

        public static void h(a_2 dispatcher, o_2 videoSize) {
            dispatcher.listener.onVideoSizeChanged(videoSize);
        }
    }
}
