/*
 * Bundles the shared state of one capture run. The recorder, thread, frame, config and listener
 * are volatile for cross-thread reads, while an atomic flag marks whether the run is active.
 */
package app.capture2;

import android.media.AudioRecord;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;

import java.util.concurrent.atomic.AtomicBoolean;

public class CaptureSession {
    public volatile CaptureListener listener;
    /** The microphone and the screen capture that this session's push takes its frames from. */
    public volatile capture.AudioCapture audioCapture;
    public volatile capture.VideoCapture videoCapture;
    public volatile AudioRecord audioRecord;
    public volatile Thread thread;
    public volatile OxenFrame frame;
    public volatile OxenConfig config;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public int frameCount = 0;
    public final Runnable frameRunnable = new androidx.core.widget.c_2(this, 23);
}
