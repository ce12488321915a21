/*
 * Closes the detail screen on a rightward swipe. The first move event of a gesture records the
 * starting x in downX. On the up event the activity finishes if the first pager page is selected,
 * the loading view exists and the finger ended more than 100 pixels further right. The touch is
 * never consumed.
 */
package app.dynamic.ui;

import android.view.MotionEvent;
import android.view.View;

import app.dynamic.DynamicDetailActivity;

public class SwipeBackTouchListener implements View.OnTouchListener {
    public float downX;
    public float upX;
    public final DynamicDetailActivity owner;

    public SwipeBackTouchListener(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        int action = event.getAction();
        if (action != MotionEvent.ACTION_MOVE) {
            if (action != MotionEvent.ACTION_UP) {
            } else {
                this.upX = event.getX();
                if (this.owner.loadingView == null) {
                    return result;
                }
                // Example: down at x 50 and up at 200 gives 150 > 100 and finishes; up at 120
                // gives 70 and the screen stays.
                if (this.owner.count == 0 && Math.abs(this.upX) - Math.abs(this.downX) > 0.f &&
                        Math.abs(this.upX) - Math.abs(this.downX) > 100.f) {
                    this.owner.finish();
                }

                // Resetting to 0 lets the next gesture's first move event record a new start.
                this.downX = 0.f;
            }
        } else {
            if (this.downX == 0.f) {
                this.downX = event.getX();
            }
        }
        return result;
    }
}
