/*
 * Per-session detector state: the detector, current and previous frame buffers, and the model
 * spec. Each field is volatile, so other threads see replacements.
 */
package app.face;

import sg.lorbenix.facesdk.FaceDetector;

public final class DetectorSession {
    public volatile FaceDetector detector;
    public volatile FrameBuffer frame = new FrameBuffer();
    public volatile FrameBuffer lastFrame = new FrameBuffer();
    public volatile ModelSpec modelSpec;
}
