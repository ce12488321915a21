/*
 * Scrolls a WheelView toward a target offset in shrinking steps. Here velocity is the distance
 * still to cover: each run moves a tenth of it, at least 1, and sends message 1000. It stops with
 * message 3000 once 1 or less remains, or, on a wheel that does not loop, when the next step would
 * reach an end. In that case the step is undone first.
 */
package app.wheel;

import widget.WheelView;

import java.util.TimerTask;

public final class FlingScrollTask extends TimerTask {

    public final WheelView view;

    public int startVelocity;

    /**
     * The velocity of the fling.
     */
    public int velocity = Integer.MAX_VALUE;

    public int step;

    public FlingScrollTask(WheelView view, int startVelocity) {
        this.view = view;
        this.startVelocity = startVelocity;
        this.velocity = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            velocity = startVelocity;
        }
        // For example, 100 gives a step of 10 and leaves 90. When a tenth rounds to 0, the step is
        // forced to plus or minus 1, so the remaining distance still shrinks to within 1.
        step = (int) (velocity * 0.1f);
        if (step == 0) {
            if (velocity < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(velocity) <= 1) {
            view.cancelFuture();

            view.handler.sendEmptyMessage(3000);
        } else {
            view.totalScrollY += step;
            if(!view.isLoop){
                float top = view.itemHeight * -view.initPosition;
                float bottom = view.itemHeight * (view.getItemsCount() - 1 - view.initPosition);

                if (view.totalScrollY <= top || view.totalScrollY >= bottom) {
                    view.totalScrollY -= step;
                    view.cancelFuture();
                    view.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            view.handler.sendEmptyMessage(1000);
            velocity -= step;
        }
    }
}
