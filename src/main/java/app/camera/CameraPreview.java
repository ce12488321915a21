package app.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

// Renderer that shows the device camera's preview: each preview frame goes to the listener,
// each texture frame to the encoder through sendFrame.
public class CameraPreview extends SurfaceRenderer {
    public Camera camera;
    public PreviewListener listener;
    public byte[] callbackBuffer;
    public SurfaceTexture surfaceTexture;
    /** The id of the opened camera, -1 while none is open. */
    public int cameraId = -1;

    public CameraPreview(int type, CaptureConfig config) {
        super(type, config);
    }

    @Override
    public int start2(MemoryStats request) {
        super.start2(request);
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras() && cameraId == -1; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                }
            }
            camera = cameraId == -1 ? null : Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            cameraId = -1;
            started.set(false);
            return -1;
        }
        if (camera == null) {
            started.set(false);
            return -1;
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();
        width = size.width;
        height = size.height;
        format = params.getPreviewFormat();
        surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setOnFrameAvailableListener(new TextureFrameListener(this));
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            release();
            return -1;
        }
        camera.setPreviewCallbackWithBuffer(new CameraFrameCallback(this));
        camera.addCallbackBuffer(new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8]);
        camera.startPreview();
        return 0;
    }

    @Override
    public int release() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraId = -1;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        return super.release();
    }
}
