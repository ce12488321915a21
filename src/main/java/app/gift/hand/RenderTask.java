/*
 * Background loop that paces a replay. It claims the session by moving it from STARTED to RUNNING
 * and notifies onStart. Then it posts one FrameStepTask per interval to the view, with a rising
 * index, until the steps pass the end or a reset cancels it. It may then hold the session running
 * for the timeout. Finally it calls onFinish, unbinds the session and sets STOPPED, which releases
 * anyone waiting in reset.
 */
package app.gift.hand;

import app.drawing.DrawingRenderer;
import app.drawing.StrokePoint;

public class RenderTask implements Runnable{


    public final RenderSession session;
    public final RenderSession.Listener listener;
    public final StrokePoint[] items;
    public final int interval;
    public final int timeout;
    public RenderTask(final RenderSession obj, final RenderSession.Listener listen, final StrokePoint[] pts, final int rate, final int tm) {
        this.session = obj;
        this.listener = listen;
        this.items = pts;
        this.interval = rate;
        this.timeout = tm;
    }
    @Override
    public void run() {
        // This fails when a reset cancelled the session before the thread ran. In that case only
        // the cleanup below runs.
        if (this.session.state.compareAndSet(RenderSession.STATE_STARTED, RenderSession.STATE_RUNNING)) {
            if (null != this.listener) {
                this.listener.onStart(this.session);
            }
            this.session.frame.clear();
            boolean first = true;
            int index = 0;
            // 2 is STATE_RUNNING. A reset switches it to CANCELED, which ends the loop at the next
            // check.
            while (2 == this.session.state.get()) {
                long tick = System.currentTimeMillis();
                JalviVelView view = this.session.view;
                DrawingRenderer frame = this.session.frame;
                Runnable runnable = new FrameStepTask(this.session, first, frame, view, this.listener, index, this.items);
                index += 1;
                // The loop stops before posting index items.length + 3. For example, 10 points
                // post steps 0 to 12, and the last three only finish the trailing points.
                boolean unpredictable = view == null || frame == null || items == null || (index - 1) < 0 || (index - 1) >= items.length + 3;
                if (unpredictable) {
                    break;
                }
                view.post(runnable);
                // Sleeps the rest of the interval after the time spent building and posting. For
                // example, interval 40 with a 3 ms cost sleeps 37 ms.
                long cost = Math.abs(System.currentTimeMillis() - tick);
                long delay = cost < this.interval ? (this.interval - cost) : 0L;
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                first = false;
            }
            long tick;
            // Keeps the session RUNNING for up to timeout ms, polling every 10 ms; a reset cuts
            // this short.
            if (this.timeout > 0 && this.timeout < 10000) {
                tick = System.currentTimeMillis();
                while (2 == this.session.state.get() && Math.abs(System.currentTimeMillis() - tick) < this.timeout) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Marks the run as ended (RUNNING to CANCELED) before the cleanup sets STOPPED.
            this.session.state.compareAndSet(2, 3);
        }
        // onFinish is called even when the task never started running.
        if (null != this.listener) {
            this.listener.onFinish(this.session);
        }
        this.session.giftData = null;
        this.session.view = null;
        this.session.frame = null;
        this.session.state.set(RenderSession.STATE_STOPPED);
    }
}
