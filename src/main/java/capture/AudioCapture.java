package capture;

import android.media.AudioRecord;

import app.capture2.CaptureListener;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The microphone side of screen capture: the recorder and the frame it reads into, set up by
 * OxenRecord from its config, and the listener that receives the frames.
 */
public class AudioCapture {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public CaptureListener listener;
    public OxenConfig config;
    public AudioRecord audioRecord;
    /**
     * The thread reading the recorder while capture runs; null when none.
     */
    public Thread thread;
    public OxenFrame frame;
    public int bytesPerFrame;
}
