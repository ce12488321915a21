/*
 * Reports the device's camera count through the android.hardware.Camera API.
 */
package app.camera.task;

import android.hardware.Camera;

public class CameraPreviewHelper {

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }
}
