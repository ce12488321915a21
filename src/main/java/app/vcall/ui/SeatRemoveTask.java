/*
 * Refreshes the seat view at one fixed position of a card layout, using the same static helper
 * that SeatRefreshTask calls for a non-negative position.
 */
package app.vcall.ui;

import app.audience.HomeCardLayout;

public class SeatRemoveTask implements Runnable {
    public final HomeCardLayout container;
    public final int position;

    public SeatRemoveTask(HomeCardLayout container, int position) {
        this.container = container;
        this.position = position;
    }

    @Override
    public void run() {
        HomeCardLayout.refreshItemView(this.container, this.position);
    }
}
