/*
 * Forwards one camera preview frame to a Handler as a message whose what is messageWhat, whose
 * arg1 and arg2 are the camera resolution's width and height, and whose obj is the frame bytes.
 * The handler is cleared after sending, so each request set up by
 * CameraManager2.requestPreviewFrame delivers at most one frame.
 */
package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class PreviewFrameCallback implements Camera.PreviewCallback {

  public final CameraConfig cameraConfig;
  public Handler handler;
  public int messageWhat;

  public PreviewFrameCallback(CameraConfig cameraConfig) {
    this.cameraConfig = cameraConfig;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Point cameraResolution = cameraConfig.cameraResolution;
    Handler thePreviewHandler = handler;
    // Frames that arrive with no handler, or before the camera resolution is known, are dropped.
    if (cameraResolution != null && thePreviewHandler != null) {
      Message message = thePreviewHandler.obtainMessage(messageWhat, cameraResolution.x,
                                                         cameraResolution.y, data);
      message.sendToTarget();
      handler = null;
    }
  }
}
