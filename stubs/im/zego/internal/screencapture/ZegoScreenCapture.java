// Stand-in for the Zego live-video SDK's screen video source (im.zego.internal), which no
// registry serves: it keeps the capture settings and state the manager sets; with no engine to
// feed, it records no frames.
package im.zego.internal.screencapture;

import android.content.Context;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;

public class ZegoScreenCapture {
    public final Context context;
    public final ZegoScreenCaptureFactory factory;
    public final MediaProjection mediaProjection;
    public final int publishChannel;
    public long nativeThis;
    public boolean capturing;
    public Rect cropRect;

    public ZegoScreenCapture(Context context, ZegoScreenCaptureFactory factory, MediaProjection mediaProjection, int publishChannel) {
        this.context = context;
        this.factory = factory;
        this.mediaProjection = mediaProjection;
        this.publishChannel = publishChannel;
    }

    public void setThis(long nativeThis) {
        this.nativeThis = nativeThis;
    }

    public void updateVideoConfig(boolean captureVideo) {
        capturing = captureVideo && mediaProjection != null;
    }

    public void updateVideoCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public boolean IsCapturing() {
        return capturing;
    }

    public void stopCapture() {
        capturing = false;
    }
}
