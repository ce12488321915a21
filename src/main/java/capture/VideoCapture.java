package capture;

import app.capture2.CaptureListener;
import app.capture2.ScreenRecorder;

/**
 * The screen side of screen capture: the projection, the virtual display and image reader it
 * draws into, the thread the frames are read on and the frame they are copied into, set up by
 * OxenRecord from its config, and the listener that receives the frames. These and the frame
 * spacing (frameRate) are the fields of the ScreenRecorder it is, which reads the frames.
 */
public class VideoCapture extends ScreenRecorder {
    /**
     * The listener of the capture while it runs; cleared when the capture is released.
     */
    public CaptureListener callback;
    public int videoMode;
}
