/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.v_2;
import com.applovin.exoplayer2.c.h_2;

/** Listens to an audio renderer's events. */
public interface g_2 {

    default void onAudioCodecError(Exception audioCodecError) {
    }

    default void onAudioSinkError(Exception audioSinkError) {
    }

    default void onAudioInputFormatChanged(v_2 format, h_2 decoderReuseEvaluation) {
    }

    /** Hands the renderer's events to its listener. */
    final class a_2 {

        public final g_2 listener;

        public a_2(g_2 listener) {
            this.listener = listener;
        }

        public static void d(a_2 dispatcher, Exception audioCodecError) {
            dispatcher.listener.onAudioCodecError(audioCodecError);
        }

        public static void f(a_2 dispatcher, v_2 format, h_2 decoderReuseEvaluation) {
            dispatcher.listener.onAudioInputFormatChanged(format, decoderReuseEvaluation);
        }

        public static void j(a_2 dispatcher, Exception audioSinkError) {
            dispatcher.listener.onAudioSinkError(audioSinkError);
        }
    }
}
