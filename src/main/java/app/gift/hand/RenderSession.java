/*
 * Shared state for one replay, linking startRender, RenderTask and FrameStepTask. The state moves
 * from STOPPED to STARTED in startRender, then to RUNNING when the task begins. It becomes
 * CANCELED through reset or the end of the run, and returns to STOPPED in the task's cleanup. The
 * data, view and renderer are bound while a replay is set up and cleared on cleanup or reset.
 */
package app.gift.hand;

import android.text.TextUtils;

import app.drawing.DrawingData;
import app.drawing.DrawingRenderer;
import app.drawing.StrokePoint;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class RenderSession {


    /**
     * Holds one of the four STATE_ constants; every transition goes through compare-and-set or
     * set.
     */
    public final AtomicInteger state = new AtomicInteger(STATE_STOPPED);

    public DrawingData giftData;
    public JalviVelView view;
    public DrawingRenderer frame;

    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_CANCELED = 3;
    /**
     * A point belongs to the data when its strokeId equals the data's tag. A null point or null
     * data gives false, and the session must not be null.
     */
    public static boolean isSameItem(RenderSession session, StrokePoint item, DrawingData data) {
        Objects.requireNonNull(session);
        return (null != item && null != data) && TextUtils.equals(item.strokeId, data.tag);
    }

    /**
     * True as soon as any of the three bindings is null.
     */
    public boolean isReleased() {
        if (null == this.giftData) {
            return true;
        }
        if (null == this.view) {
            return true;
        }
        if (null == this.frame) {
            return true;
        }
        return false;
    }

    public boolean isStarted() {
        int current = state.get();
        return current == STATE_STARTED || current == STATE_RUNNING;
    }

    public boolean isStopped() {
        return STATE_STOPPED == this.state.get();
    }

    /**
     * Cancels a started or running replay, then polls every 5 ms until RenderTask sets STOPPED. A
     * task cancelled before it runs still reaches that cleanup. It finally clears the bindings and
     * forces STOPPED.
     */
    public void reset() {
        boolean wait = state.compareAndSet(STATE_STARTED, STATE_CANCELED) ||
                state.compareAndSet(STATE_RUNNING, STATE_CANCELED) ||
                state.get() == STATE_CANCELED;
        if (wait) {
            while (state.get() != STATE_STOPPED) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        giftData = null;
        view = null;
        frame = null;
        state.set(STATE_STOPPED);
    }

    /**
     * onStart and onFinish are called on the replay thread; onProgress is called on the view's
     * thread through the posted steps.
     */
    public interface Listener {
        void onStart(RenderSession session);
        void onProgress(RenderSession session, int index, int length);
        void onFinish(RenderSession session);
    }
}
