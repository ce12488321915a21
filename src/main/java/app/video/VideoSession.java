package app.video;

import app.camera2.CameraSource;

// Told by the camera preview when the capture size or its orientation changes.
public interface VideoSession extends CameraSource.Callback2 {
    void onVideoConfigChanged(boolean isPortrait, int newWidth, int newHeight, int orientation);
}
