package app.camera2;

import android.content.Context;
import android.graphics.SurfaceTexture;

// Base of the camera2 sources: keeps the preview size and sensor orientation the device picked,
// and starts through startCapture.
public abstract class Camera2CapturerProvider extends CameraSource {
    public int previewWidth;
    public int previewHeight;
    public int sensorOrientation;

    public Camera2CapturerProvider(Context context) {
        super(context);
    }

    public abstract boolean startCapture(boolean front, SurfaceTexture surfaceTexture);

    @Override
    public boolean start6(boolean front, SurfaceTexture surfaceTexture) {
        return startCapture(front, surfaceTexture);
    }
}
