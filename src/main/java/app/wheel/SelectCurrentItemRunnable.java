/*
 * Reports the wheel's current item to its onItemSelectedListener, which must be set before this
 * runs.
 */
package app.wheel;

import widget.WheelView;

public final class SelectCurrentItemRunnable implements Runnable {

    /**
     * The WheelView instance.
     */
    public final WheelView view;

    public SelectCurrentItemRunnable(WheelView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.onItemSelectedListener.onItemSelected(view.getCurrentItem());
    }
}
