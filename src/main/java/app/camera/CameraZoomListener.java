/*
 * Accepts camera zoom-change callbacks and ignores them; the constructor also ignores its
 * CameraPreview argument.
 */
package app.camera;

import android.hardware.Camera;

public class CameraZoomListener implements Camera.OnZoomChangeListener {
    public CameraZoomListener(final CameraPreview camera_preview) {
    }

    @Override
    public void onZoomChange(final int level, final boolean robbed, final Camera camera) {
    }
}
