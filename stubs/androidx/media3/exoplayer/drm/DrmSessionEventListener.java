// Stand-in for media3's DrmSessionEventListener (androidx.media3.exoplayer.drm), which no registry
// here serves: DRM session events, and the steps that hand them to a listener.
package androidx.media3.exoplayer.drm;

public interface DrmSessionEventListener {

    default void onDrmKeysLoaded(int windowIndex) {
    }

    default void onDrmSessionManagerError(int windowIndex, Exception error) {
    }

    final class EventDispatcher {

        public final int windowIndex;

        public EventDispatcher(int windowIndex) {
            this.windowIndex = windowIndex;
        }

        public static void c(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception error) {
            listener.onDrmSessionManagerError(dispatcher.windowIndex, error);
        }

        public static void d(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            listener.onDrmKeysLoaded(dispatcher.windowIndex);
        }
    }
}
