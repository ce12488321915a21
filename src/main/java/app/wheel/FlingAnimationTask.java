/*
 * Animates a fling on a WheelView. Each run, scheduled every 5 ms by FlingListener, moves
 * totalScrollY by velocity times 10 ms, slows the velocity by 20 and sends message 1000 to the
 * view's handler. Once the speed is 20 or less it cancels itself and sends 2000 instead. On a
 * wheel that does not loop, reaching either end clamps the offset and bounces back with a velocity
 * of 40.
 */
package app.wheel;

import widget.WheelView;

import java.util.TimerTask;

public final class FlingAnimationTask extends TimerTask {

    public final WheelView view;

    public final float startVelocity;

    /**
     * 0x7FFFFFFF marks a task that has not started yet. The first run replaces it with the start
     * velocity, capped to plus or minus 2000.
     */
    public float velocity = 0x7FFFFFFF;

    public FlingAnimationTask(WheelView view, float startVelocity) {
        this.view = view;
        this.startVelocity = startVelocity;
        this.velocity = 0x7FFFFFFF;
    }

    @Override
    public final void run() {
        if (this.velocity == 0x7FFFFFFF) {
            if (Math.abs(startVelocity) > 2000.0F) {
                if (startVelocity > 0.0F) {
                    velocity = 2000.0F;
                } else {
                    velocity = -2000.0F;
                }
            } else {
                velocity = startVelocity;
            }
        }
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20.0F) {
            view.cancelFuture();

            view.handler.sendEmptyMessage(2000);
            return;
        }
        // Distance moved this tick, for example velocity 2000 gives 2000 * 10 / 1000 = 20, which
        // is subtracted from totalScrollY.
        int i = (int) (velocity * 10.0F / 1000.0F);
        view.totalScrollY = view.totalScrollY - i;
        if(!view.isLoop){
            float top = view.itemHeight * -view.initPosition;
            float bottom = (view.getItemsCount() - 1 - view.initPosition) * view.itemHeight;

            // 改变的Min值，以及Max值
            double minChangeValue = view.totalScrollY - view.itemHeight * 0.25;
            double maxChangeValue = view.totalScrollY + view.itemHeight * 0.25;

            // Within a quarter item of an end, that bound is replaced by the offset from before
            // this step.
            if (minChangeValue < top) {
                top = view.totalScrollY + i;
            } else if (maxChangeValue > bottom) {
                bottom = view.totalScrollY + i;
            }

            // The bounce velocity of 40 at the top, or -40 at the bottom, moves the following
            // ticks back toward the inside of the range.
            if (view.totalScrollY <= top) {
                velocity = 40.0F;
                view.totalScrollY = (int) top;
            } else if (view.totalScrollY >= bottom) {
                view.totalScrollY = (int) bottom;
                velocity = -40.0F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20.0F;
        } else {
            velocity -= 20.0F;
        }
        view.handler.sendEmptyMessage(1000);
    }
}
