// Stand-in for media3's AudioRendererEventListener (androidx.media3.exoplayer.audio), which no
// registry here serves: the audio renderer's events, and the steps that hand them to a listener.
package androidx.media3.exoplayer.audio;

import android.os.Handler;

import androidx.media3.exoplayer.DecoderCounters;

public interface AudioRendererEventListener {

    default void onAudioCodecError(Exception audioCodecError) {
    }

    default void onAudioSinkError(Exception audioSinkError) {
    }

    default void onAudioDisabled(DecoderCounters counters) {
    }

    final class EventDispatcher {

        public final Handler handler;
        public final AudioRendererEventListener listener;

        public EventDispatcher(Handler handler, AudioRendererEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        public static void a(EventDispatcher dispatcher, Exception audioCodecError) {
            dispatcher.listener.onAudioCodecError(audioCodecError);
        }

        public static void j(EventDispatcher dispatcher, Exception audioSinkError) {
            dispatcher.listener.onAudioSinkError(audioSinkError);
        }

        public static void c(EventDispatcher dispatcher, DecoderCounters counters) {
            dispatcher.listener.onAudioDisabled(counters);
        }
    }
}
