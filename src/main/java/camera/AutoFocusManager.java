/*
 * Runs repeated autofocus on a Camera: start asks for one focus pass, onAutoFocus schedules the
 * next one two seconds later on the main looper, and stop removes the pending task and cancels the
 * camera's focus. The methods that touch the flags are synchronized, and the focusing flag keeps a
 * second autoFocus request from going out while one is still running.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the scanner's camera in focus: while started, it asks for a focus pass, and two seconds
 * after each pass ends it asks again. Cameras whose focus mode is neither auto nor macro are left
 * alone.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {

    private static final long INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so nothing focuses until start() is called.
     */
    private boolean stopped = true;
    private boolean focusing;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        this.useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    public synchronized void start() {
        stopped = false;
        focus();
    }

    public synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void focus() {
        // A pending task that fires after stop(), or while a pass is running, does nothing.
        if (!useAutoFocus || stopped || focusing) {
            return;
        }
        try {
            camera.autoFocus(this);
            // The flag is set only once autoFocus has returned; if it throws, the flag stays false
            // and a retry is posted two seconds later.
            focusing = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            handler.postDelayed(focusTask, INTERVAL_MS);
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        // A callback that comes after stop() schedules nothing, so the loop ends.
        if (!stopped) {
            handler.postDelayed(focusTask, INTERVAL_MS);
        }
    }
}
