package capture;

import android.os.HandlerThread;
import android.os.Message;

// Camera capture source: its own thread takes the capture's commands, message 54 choosing the
// front (arg1 1) or back camera.
public class CameraCapture implements CaptureSource {
    public static final int MSG_SET_FACING = 54;

    public volatile boolean front;
    public HandlerThread thread;
    public CaptureHandler captureHandler;

    public CaptureHandler getCaptureHandler() {
        if (captureHandler == null) {
            thread = new HandlerThread(CameraCapture.class.getSimpleName());
            thread.start();
            captureHandler = new CaptureHandler(thread.getLooper(), this::handleMessage);
        }
        return captureHandler;
    }

    public boolean handleMessage(Message message) {
        if (message.what == MSG_SET_FACING) {
            front = message.arg1 != 0;
            return true;
        }
        return false;
    }
}
