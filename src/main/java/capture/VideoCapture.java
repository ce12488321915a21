package capture;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

import app.capture2.CaptureListener;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The screen side of screen capture: the projection, the virtual display and image reader it
 * draws into, the thread the frames are read on and the frame they are copied into, set up by
 * OxenRecord from its config, and the listener that receives the frames.
 */
public class VideoCapture {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public Context context;
    public HandlerThread handlerThread;
    public Handler handler;
    public CaptureListener listener;
    /**
     * The listener of the capture while it runs; cleared when the capture is released.
     */
    public CaptureListener callback;
    public OxenConfig config;
    public int videoMode;
    /**
     * Time between two frames, from the config's frame rate.
     */
    public float frameIntervalMs;
    public OxenFrame frame;
    public MediaProjection mediaProjection;
    public MediaProjection.Callback projectionCallback;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;
}
