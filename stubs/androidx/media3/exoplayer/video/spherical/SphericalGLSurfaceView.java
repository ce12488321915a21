// Stand-in for media3's SphericalGLSurfaceView (androidx.media3.exoplayer.video.spherical), which no
// registry here serves: the view that hands the surface of its texture to its listeners.
package androidx.media3.exoplayer.video.spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SphericalGLSurfaceView extends GLSurfaceView {

    public interface VideoSurfaceListener {
        void onVideoSurfaceCreated(Surface surface);
    }

    private final CopyOnWriteArrayList<VideoSurfaceListener> videoSurfaceListeners = new CopyOnWriteArrayList<>();
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }

    public void addVideoSurfaceListener(VideoSurfaceListener listener) {
        videoSurfaceListeners.add(listener);
    }

    /** The texture is ready: its surface replaces the old one and goes to the listeners. */
    public static void b(SphericalGLSurfaceView view, SurfaceTexture surfaceTexture) {
        SurfaceTexture oldTexture = view.surfaceTexture;
        Surface oldSurface = view.surface;
        view.surfaceTexture = surfaceTexture;
        view.surface = new Surface(surfaceTexture);
        for (VideoSurfaceListener listener : view.videoSurfaceListeners) {
            listener.onVideoSurfaceCreated(view.surface);
        }
        if (oldTexture != null) {
            oldTexture.release();
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }
}
