package capture;

import app.capture2.CaptureSession;

/**
 * The microphone side of screen capture: the recorder and the frame it reads into, set up by
 * OxenRecord from its config, and the listener that receives the frames. Its run flag, recorder,
 * reading thread, frame, config and listener are those of the CaptureSession it is.
 */
public class AudioCapture extends CaptureSession {
    public int bytesPerFrame;
}
