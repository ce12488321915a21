package capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Handler of a capture thread; a message sent after the thread has ended is dropped.
public class CaptureHandler extends Handler {

    public CaptureHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public boolean sendSafely(Message message) {
        if (!getLooper().getThread().isAlive()) {
            message.recycle();
            return false;
        }
        return sendMessage(message);
    }
}
