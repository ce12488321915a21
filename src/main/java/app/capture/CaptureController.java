package app.capture;

import app.camera2.CameraSource;

// Told by a camera source which preview size it picked and how its sensor is turned.
public interface CaptureController extends CameraSource.Callback2 {
    void onPreviewSizeSelected(boolean sizeChanged, int width, int height, int orientation);
}
