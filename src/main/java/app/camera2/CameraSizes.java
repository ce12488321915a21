package app.camera2;

import android.hardware.Camera;

import java.util.List;

// Camera counts and preview sizes of the old camera API.
public class CameraSizes {

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    // Sets the supported preview size nearest to width x height (taken the other way round when
    // normal is false, as the camera's sizes are landscape) and returns it.
    public static Camera.Size applyPreviewSize(Camera.Parameters params, int width, int height, boolean normal) {
        int wantWidth = normal ? width : height;
        int wantHeight = normal ? height : width;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size best = params.getPreviewSize();
        if (sizes != null) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width - wantWidth) + Math.abs((long) size.height - wantHeight);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        params.setPreviewSize(best.width, best.height);
        return best;
    }
}
