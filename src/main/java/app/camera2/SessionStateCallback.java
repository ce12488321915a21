/*
 * Receives camera2 capture-session state changes for one capturer and one prepared request
 * builder. When the session is configured and the capturer still has a camera device, it stores
 * the session on the capturer and starts a repeating request. That request uses the capturer's
 * capture callback and handler. Configuration failure and surface preparation are only logged, and
 * closing is ignored.
 */
package app.camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import log.Logger;

public class SessionStateCallback extends CameraCaptureSession.StateCallback {

  /**
   * This is the capturer whose session field, device, callback and handler are read and written
   * here.
   */
  public final Camera2Capturer camera;
  public final CaptureRequest.Builder requestBuilder;

  public SessionStateCallback(Camera2Capturer capturer, CaptureRequest.Builder builder) {
    this.camera = capturer;
    this.requestBuilder = builder;
  }

  @Override
  public void onConfigured(@Nullable CameraCaptureSession session) {
    // Builds the log text by XOR-ing each byte with a key, and k wraps to 0 so the key repeats.
    byte[] bytes = {};
    byte[] key = {-67, 58};
    int length = bytes.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      bytes[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    Logger.log(this.camera.getTag(), new String(bytes, charset));
    Camera2Capturer localCamera = this.camera;
    // A null device means the camera was released while the session was being configured, so the
    // session is neither stored nor started.
    if (localCamera.cameraDevice == null) {
      return;
    }
    // The session is stored before the request starts, so code that later stops the capturer's
    // repeating request can reach it.
    localCamera.captureSession = session;
    try {
      // A new request is built from the builder here. Errors are printed and not rethrown, so the
      // session stays stored even if starting fails.
      localCamera.captureSession.setRepeatingRequest(this.requestBuilder.build(),
          this.camera.captureCallback, this.camera.handler);
    } catch (CameraAccessException | IllegalStateException e) {
      e.printStackTrace();
    }
    return;
  }

  @Override
  public void onConfigureFailed(@Nullable CameraCaptureSession session) {
    // Configuration failure only logs; the capturer's session field is not touched.
    byte[] bytes = {};
    byte[] key = {-113, -91};
    int length = bytes.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      bytes[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    Logger.log(this.camera.getTag(), new String(bytes, charset));
    return;
  }

  @Override
  public void onClosed(@Nullable CameraCaptureSession session) {
    // Nothing is done on close, so the capturer's stored session reference is not cleared here.
    return;
  }

  @Override
  public void onSurfacePrepared(@Nullable CameraCaptureSession session, @Nullable Surface surface) {
    byte[] bytes = {};
    byte[] key = {32, 58};
    int length = bytes.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      bytes[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    Logger.log(this.camera.getTag(), new String(bytes, charset));
    return;
  }

}
