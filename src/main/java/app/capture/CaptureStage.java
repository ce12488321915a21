/*
 * Base for a chain of capture steps that act on a RenderPipeline with a RenderThread. Subclasses
 * do their work in process, execute then passes the stored request to the next stage, and complete
 * sends one result to the listener. The started and completed atomic flags make execute run at
 * most once and let only the first complete call reach the listener.
 */
package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

import app.camera3.RenderPipeline;
import app.render.RenderThread;

public abstract class CaptureStage
{
    public final boolean forwardEvents;
    public final RenderThread thread;
    public final CaptureStage next;

    /**
     * Subclasses set 1, 2 or 3, and it is reported to the listener with every result.
     */
    public int state;
    public RenderPipeline request;
    public EventListener listener;

    public final AtomicBoolean started;
    public final AtomicBoolean completed;

    public CaptureStage(boolean forward, RenderThread looper, CaptureStage nextStage)
    {
        state = 0;
        started = new AtomicBoolean(false);
        completed = new AtomicBoolean(false);
        forwardEvents = forward;

        thread = looper;
        next = nextStage;
    }

    public abstract int process(RenderPipeline pipeline);

    // Stale when the state is outside 1..6 or the thread is gone
    public boolean isStale()
    {
        boolean result = true;

        if (0 < state && 7 > state) {
            if (null != thread && thread.isAlive()) {
                result = false;
            }
        }

        return result;
    }

    public void complete(int result)
    {
        if (completed.compareAndSet(false, true)) {
            if (null != listener) {
                listener.onComplete(state, result);
            }
        }
    }

    public void execute()
    {
        boolean value;

        if (completed.get()) {
            return;
        }

        value = started.compareAndSet(false, true);

        if (!value) {
            return;
        }

        // With no next stage, result 0 is sent directly; completed stays false, but started
        // already blocks a second run.
        if (null == next) {
            if (null != listener) {
                listener.onComplete(state, 0);
            }
            return;
        }

        // A nonzero code from the next stage fails this stage with the same code.
        int result = next.process(request);

        if (0 != result) {
            complete(result);
        }
    }
}
