/*
 * Sets up the scanner camera in two steps. initFromCameraParameters stores the screen size and
 * picks cameraResolution; setDesiredCameraParameters then writes that size, a focus mode and a
 * fixed 90-degree display orientation to the camera, and skips the size if the first step has not
 * run. The torch methods stand apart: one reads whether the flash is on or in torch mode, the
 * other sets torch or off on a parameters object when the camera supports it.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

import app.camera.open.OpenCameraInfo;

// Chooses the scanner camera's preview size for the screen and sets its focus and torch
public class CameraConfig {

    public final Context context;

    public Point screenResolution;

    public Point cameraResolution;

    public CameraConfig(Context context) {
        this.context = context;
    }

    // Reads the screen size and picks the supported preview size closest to it in shape and area
    public void initFromCameraParameters(OpenCameraInfo camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.camera.getParameters();
        // The preview is landscape; compare it with the screen turned the same way.
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        // Sides are taken long over short so that a portrait screen compares with landscape
        // preview sizes: 1080x1920 gives a ratio of about 1.78.
        double screenRatio = (double) screenLong / screenShort;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int longSide = Math.max(size.width, size.height);
                int shortSide = Math.min(size.width, size.height);
                double ratioDiff = Math.abs((double) longSide / shortSide - screenRatio);
                double areaDiff = Math.abs((double) longSide * shortSide - (double) screenLong * screenShort)
                        / ((double) screenLong * screenShort);
                // Shape counts ten times as much as area: for a 1920x1080 screen, 1280x720 scores
                // 0 + 0.56 = 0.56 while 1920x1200 scores 1.78 + 0.11 = 1.89, so the 16:9 size
                // wins.
                double score = ratioDiff * 10 + areaDiff;
                // Strict less-than keeps the first of equal scores, in the order the camera lists
                // them.
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
        }
        if (best != null) {
            cameraResolution = new Point(best.width, best.height);
        } else {
            // With no supported list, or an empty one, the camera's current preview size is kept.
            Camera.Size current = parameters.getPreviewSize();
            cameraResolution = new Point(current.width, current.height);
        }
    }

    // Applies the chosen preview size and, unless in safe mode, continuous or auto focus
    public void setDesiredCameraParameters(OpenCameraInfo camera, boolean safeMode) {
        Camera theCamera = camera.camera;
        Camera.Parameters parameters = theCamera.getParameters();
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                // Continuous-picture focus is chosen over auto when both are supported; if neither
                // is, the focus mode stays as it was.
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
        }
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        // Every change goes to the camera in this one call; Camera.setParameters throws a
        // RuntimeException if the camera rejects a value.
        theCamera.setParameters(parameters);
        // Turns the preview by a fixed 90 degrees for a portrait screen, without reading the
        // display's current rotation.
        theCamera.setDisplayOrientation(90);
    }

    public boolean getTorchState(Camera camera) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return false;
        }
        String flashMode = parameters.getFlashMode();
        // Both on and torch count as lit; any other mode, or none, counts as off.
        return Camera.Parameters.FLASH_MODE_ON.equals(flashMode) || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
    }

    public void setTorchParameters(Camera.Parameters parameters, boolean on, boolean safeMode) {
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Only the parameters object changes here, so the caller must pass it to setParameters for
        // the torch to change; an unsupported mode leaves it as it was.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }
}
