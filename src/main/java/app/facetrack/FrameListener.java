/*
 * Receives the preview size and each raw frame with its facing and rotation.
 */
package app.facetrack;

public interface FrameListener {
    void setPreviewSize(int width, int height);

    void onFrame(byte[] data, int width, int height, boolean facing, int rotation);
}
