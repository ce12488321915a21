/*
 * Turns pinch gestures on a StickerCameraFragment into camera zoom steps. onScaleBegin reads the
 * current zoom from the Camera behind a CameraPreview renderer into fragment.zoomLevel, and
 * rejects the gesture when no zoom can be read. onScale moves that stored level in steps of 3,
 * clamps it to the camera's range and applies it, smoothly where supported.
 */
package app.listeners;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;

import app.camera.CameraPreview;
import app.camera.CameraZoomListener;
import app.camera.SurfaceRenderer;
import app.share.StickerCameraFragment;

public class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final StickerCameraFragment owner;

    public ZoomScaleListener(StickerCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        StickerCameraFragment fragment = owner;
        // -1 means no zoom could be read. Returning false for it tells the detector to skip this
        // gesture.
        int current = -1;
        if (fragment.cameraController != null) {
            SurfaceRenderer renderer = fragment.cameraController.renderer;
            if (renderer instanceof CameraPreview) {
                Camera camera = ((CameraPreview) renderer).camera;
                if (camera != null) {
                    current = camera.getParameters().getZoom();
                }
            }
        }
        fragment.zoomLevel = current;
        return current != -1;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) { }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // Factors between 0.9 and 1.1 are ignored; 1.05 returns false. A false return makes the
        // detector keep accumulating the change until the factor leaves this band.
        if ((factor >= 1.0F && factor < 1.1F) || (factor < 1.0F && factor > 0.9F)) {
            return false;
        }
        StickerCameraFragment fragment = owner;
        // One step per call regardless of how far the factor is from 1; for example, zoomLevel 10
        // with factor 1.3 becomes 13, and with 0.8 becomes 7.
        int newCount = fragment.zoomLevel + (factor >= 1.0F ? 3 : -3);
        fragment.zoomLevel = newCount;
        int finalZoom = newCount;
        if (fragment.cameraController != null) {
            SurfaceRenderer r = fragment.cameraController.renderer;
            if (r instanceof CameraPreview) {
                CameraPreview preview = (CameraPreview) r;
                Camera camera = preview.camera;
                if (camera != null) {
                  Camera.Parameters params = camera.getParameters();
                  if (params != null) {
                      // Clamped to 0 through getMaxZoom. With a maximum of 30, 33 becomes 30 and
                      // -3 becomes 0. The clamped value is stored, so the level cannot drift past
                      // the range.
                      int clamped = Math.min(Math.max(newCount, 0), params.getMaxZoom());
                      finalZoom = clamped;
                      // Smooth zoom is preferred, and a CameraZoomListener for the preview is
                      // registered after it starts. Exceptions are printed and the clamped value
                      // is still stored.
                      if (params.isSmoothZoomSupported()) {
                          try {
                              camera.startSmoothZoom(clamped);
                              camera.setZoomChangeListener(new CameraZoomListener(preview));
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      } else if (params.isZoomSupported()) {
                          params.setZoom(clamped);
                          camera.setParameters(params);
                      }
                  }
                }
            } else {
                // A renderer that is not a CameraPreview leaves -1.
                finalZoom = -1;
            }
        }
        // The stored value is the clamped level when a camera was reached, -1 for a
        // non-CameraPreview renderer, or the unclamped step when the controller, camera or
        // parameters are null.
        fragment.zoomLevel = finalZoom;
        return true;
    }

}
