/*
 * Starts a wheel fling. Each fling cancels any running scroll and schedules a FlingAnimationTask
 * with the vertical velocity to run every 5 ms from now, storing its future on the view so that it
 * can be cancelled.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import widget.WheelView;

import java.util.concurrent.TimeUnit;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView view;

    public FlingListener(WheelView view) {
        this.view = view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.view.cancelFuture();
        view.future = view.executor.scheduleWithFixedDelay(new FlingAnimationTask(view, velocityY), 0, 5, TimeUnit.MILLISECONDS);
        return true;
    }
}
