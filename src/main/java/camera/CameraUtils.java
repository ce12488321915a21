/*
 * Returns how many cameras the device reports through the older Camera API.
 */
package camera;

import android.hardware.Camera;

public class CameraUtils {

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }
}
