/*
 * Runs one of two camera jobs against a shared Camera2Capturer, chosen by type: type 0 closes the
 * open camera device and clears the values tied to it, and any other type opens a preview capture
 * session. The session path needs an open device, a surface texture and no existing session. It
 * builds a preview request with a chosen frame-rate range and hands it to SessionStateCallback,
 * which receives the session asynchronously on the capturer's handler. All state lives in the
 * capturer's fields, so this task reads and rewrites them in place.
 */
package app.camera2;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.view.Surface;

import app.ads.query.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public final class CameraTask implements Runnable {

    /**
     * Selects the branch in run: 0 closes the camera, and every other value takes the
     * session-opening branch.
     */
    public final int type;
    /**
     * Capturer whose camera fields run reads and overwrites; apart from this and type the task
     * keeps no state.
     */
    public final Camera2Capturer owner;

    public CameraTask(Camera2Capturer owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Camera2Capturer _this = owner;
                // Guarding on cameraDevice makes a repeated close do nothing, and the fields below
                // are reset only when a device was actually open.
                if (_this.cameraDevice != null) {
                    _this.cameraDevice.close();
                    // With the device nulled, a later session task sees no camera and takes its
                    // logging branch instead of building a request.
                    _this.cameraDevice = null;
                    // Cached fps ranges, preview size and sensor orientation belong to the closed
                    // device, so they go back to null and zero together with it.
                    _this.fpsRanges = null;
                    _this.previewWidth = 0;
                    _this.previewHeight = 0;
                    _this.sensorOrientation = 0;
                    // XOR-decode the log message with a repeating two-byte mask
                    byte[] message = {};
                    byte[] mask = {-60, 103};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 19) {
                        // The mask index wraps to 0 after every second byte, so mask bytes
                        // alternate.
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        message[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Logger2.log(Camera2Capturer.TAG, new String(message, StandardCharsets.UTF_8));
                }
                break;
            default:
                Camera2Capturer capturer = owner;
                // A session needs both an open device and a surface texture to draw into; if
                // either is null the else branch only logs both values.
                if (capturer.cameraDevice != null && capturer.surfaceTexture != null) {
                    // An existing session is left as it is, so running this task twice does not
                    // open a second session.
                    if (capturer.captureSession != null) {
                        // a capture session is already open
                        byte[] message = {};
                        byte[] mask = {5, 4};
                        int pos = 0;
                        int maskPos = 0;
                        while (pos < 62) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            message[pos] ^= mask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Logger2.log(Camera2Capturer.TAG, new String(message, StandardCharsets.UTF_8));
                    } else {
                        try {
                            // TEMPLATE_PREVIEW gives the builder the platform's preview defaults;
                            // below, only the auto-exposure fps range and the output target are
                            // changed.
                            CaptureRequest.Builder requestBuilder = capturer.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                            // The range is picked from the ranges cached on the capturer; it is
                            // logged and then set on the request.
                            Range<Integer> range = capturer.selectFpsRange(capturer.fpsRanges);
                            byte[] rangePrefix = {};
                            byte[] rangeMask = {127, -114};
                            int rangeMaskPos = 0;
                            int rangePos = 0;
                            while (rangePos < 38) {
                                if (rangeMaskPos >= 2) {
                                    rangeMaskPos = 0;
                                }
                                rangePrefix[rangePos] ^= rangeMask[rangeMaskPos];
                                rangePos++;
                                rangeMaskPos++;
                            }
                            capturer.log(new StringBuilder().append(new String(rangePrefix, StandardCharsets.UTF_8)).append(range.toString()).toString());
                            // Sets the auto-exposure target frame-rate bounds on the request that
                            // the session callback will receive.
                            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
                            SurfaceTexture surfaceTexture = capturer.surfaceTexture;
                            // A new Surface wraps the texture, and the same Surface is both the
                            // request target and the only session output, since a capture request
                            // may only target surfaces configured on its session.
                            Surface surface = new Surface(surfaceTexture);
                            requestBuilder.addTarget(surface);
                            List<Surface> outputs = Collections.singletonList(surface);
                            // Session creation is asynchronous: the result arrives in
                            // SessionStateCallback on the capturer's handler, which is given the
                            // builder; captureSession is not assigned here.
                            capturer.cameraDevice.createCaptureSession(outputs, new SessionStateCallback(capturer, requestBuilder), capturer.handler);
                            byte[] doneMessage = {};
                            byte[] doneMask = {-106, -18};
                            int donePos = 0;
                            int doneMaskPos = 0;
                            while (donePos < 31) {
                                if (doneMaskPos >= 2) {
                                    doneMaskPos = 0;
                                }
                                doneMessage[donePos] ^= doneMask[doneMaskPos];
                                donePos++;
                                doneMaskPos++;
                            }
                            Logger2.log(Camera2Capturer.TAG, new String(doneMessage, StandardCharsets.UTF_8));
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    byte[] devicePrefix = {};
                    byte[] deviceMask = {89, 99};
                    int devicePos = 0;
                    int deviceMaskPos = 0;
                    while (devicePos < 43) {
                        if (deviceMaskPos >= 2) {
                            deviceMaskPos = 0;
                        }
                        devicePrefix[devicePos] ^= deviceMask[deviceMaskPos];
                        devicePos++;
                        deviceMaskPos++;
                    }
                    // The device and texture are appended as objects, so a null one appears as the
                    // text null in the message.
                    StringBuilder message = new StringBuilder().append(new String(devicePrefix, StandardCharsets.UTF_8)).append(capturer.cameraDevice);
                    byte[] texturePrefix = {};
                    byte[] textureMask = {-27, -53};
                    int texturePos = 0;
                    int textureMaskPos = 0;
                    while (texturePos < 26) {
                        if (textureMaskPos >= 2) {
                            textureMaskPos = 0;
                        }
                        texturePrefix[texturePos] ^= textureMask[textureMaskPos];
                        texturePos++;
                        textureMaskPos++;
                    }
                    capturer.log(message.append(new String(texturePrefix, StandardCharsets.UTF_8)).append(capturer.surfaceTexture).toString());
                }
                break;
        }
    }
}
