// Stand-in for media3's VideoRendererEventListener (androidx.media3.exoplayer.video), which no
// registry here serves: the video renderer's events, and the steps that hand them to a listener.
package androidx.media3.exoplayer.video;

import android.os.Handler;

public interface VideoRendererEventListener {

    default void onVideoCodecError(Exception videoCodecError) {
    }

    default void onVideoDecoderReleased(String decoderName) {
    }

    final class EventDispatcher {

        public final Handler handler;
        public final VideoRendererEventListener listener;

        public EventDispatcher(Handler handler, VideoRendererEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        public static void d(EventDispatcher dispatcher, Exception videoCodecError) {
            dispatcher.listener.onVideoCodecError(videoCodecError);
        }

        public static void g(EventDispatcher dispatcher, String decoderName) {
            dispatcher.listener.onVideoDecoderReleased(decoderName);
        }
    }
}
