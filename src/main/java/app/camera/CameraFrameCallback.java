/*
 * Receives each camera preview frame, copies it into a buffer owned by the CameraPreview, and
 * passes that copy to the recorder's FrameListener along with the owner's width, height and
 * format. It then hands the original array back to the camera through addCallbackBuffer.
 */
package app.camera;

import android.hardware.Camera;

import app.camera.core.AudioRecorder;
import app.facetrack.FrameListener;

public final class CameraFrameCallback implements Camera.PreviewCallback {
    public final CameraPreview owner;

    public CameraFrameCallback(CameraPreview cameraPreviewOwner) {
        this.owner = cameraPreviewOwner;
    }

    @Override
    public final void onPreviewFrame(byte[] frameData, Camera camera) {
        if (camera == null || frameData == null) {
            return;
        }

        // With no listener the frame is dropped, but the array still goes back to the camera so it
        // has a buffer to fill next time.
        if (owner.listener == null) {
            camera.addCallbackBuffer(frameData);
            return;
        }

        // The copy buffer is reused across frames and reallocated only when the frame length
        // changes, for example after a preview size change.
        if (owner.callbackBuffer == null || owner.callbackBuffer.length != frameData.length) {
            owner.callbackBuffer = new byte[frameData.length];
        }
        System.arraycopy(frameData, 0, owner.callbackBuffer, 0, frameData.length);

        PreviewListener listener = owner.listener;
        if (listener != null) {
            byte[] frameCopy = owner.callbackBuffer;
            int width = owner.width;
            int height = owner.height;
            int imageFormat = owner.format;
            AudioRecorder recorder = listener.recorder;
            FrameListener frameListener = recorder.frameListener;
            // Frames are skipped until the owner's width and height are both known (non-zero); the
            // fourth argument is true only when recorder.config.facing equals 1.
            if (frameListener != null && width != 0 && height != 0) {
                frameListener.onFrame(frameCopy, width, height, recorder.config.facing == 1, imageFormat);
            }
        }

        // Any exception from returning the buffer is swallowed.
        try {
            camera.addCallbackBuffer(frameData);
        } catch (Exception ignored) {
        }
    }
}
