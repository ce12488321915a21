/*
 * Turns each SurfaceTexture frame-available callback into a FrameData built from the owner's
 * width, height and format plus the texture timestamp, and sends it through the owner's sendFrame.
 */
package app.camera;

import android.graphics.SurfaceTexture;

public class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final CameraPreview owner;

    public TextureFrameListener(CameraPreview cameraPreviewHost) {
        this.owner = cameraPreviewHost;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        SurfaceRenderer host = this.owner;
        FrameData frameData = FrameData.create(host.width, host.height, host.format,
                surfaceTexture.getTimestamp(), 1);
        this.owner.sendFrame(frameData);
    }
}
