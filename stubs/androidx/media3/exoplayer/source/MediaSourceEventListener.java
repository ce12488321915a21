// Stand-in for media3's MediaSourceEventListener (androidx.media3.exoplayer.source), which no
// registry here serves: media source events, and the step that hands one to a listener.
package androidx.media3.exoplayer.source;

public interface MediaSourceEventListener {

    default void onDownstreamFormatChanged(int windowIndex, MediaLoadData mediaLoadData) {
    }

    final class EventDispatcher {

        public final int windowIndex;

        public EventDispatcher(int windowIndex) {
            this.windowIndex = windowIndex;
        }

        public static void e(EventDispatcher dispatcher, MediaSourceEventListener listener, MediaLoadData mediaLoadData) {
            listener.onDownstreamFormatChanged(dispatcher.windowIndex, mediaLoadData);
        }
    }
}
