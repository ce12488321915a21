/*
 * Either refreshes one seat view of a card layout or, with the default position of -1, removes
 * every child view when the adapter's item count no longer matches the count the layout last
 * recorded.
 */
package app.vcall.ui;

import app.audience.HomeCardLayout;

public class SeatRefreshTask implements Runnable {
    public final HomeCardLayout container;
    /** The seat to rebind; -1 rebuilds the whole layout when the seat count changed. */
    public final int position;

    public SeatRefreshTask(HomeCardLayout container) {
        this(container, -1);
    }

    public SeatRefreshTask(HomeCardLayout container, int position) {
        this.container = container;
        this.position = position;
    }

    @Override
    public void run() {
        // Any non-negative position only refreshes that single seat and then returns, so the count
        // check below never runs for it.
        if (this.position >= 0) {
            HomeCardLayout.refreshItemView(this.container, this.position);
            return;
        }
        // currentPosition holds the item count seen at the last rebuild. Clearing itemViews
        // together with the child views keeps the two in step. Storing the new count means a
        // second run with the same count changes nothing.
        if (this.container.viewAdapter.getItemCount() != this.container.currentPosition) {
            this.container.removeAllViews();
            this.container.itemViews.clear();
            this.container.currentPosition = this.container.viewAdapter.getItemCount();
        }
    }
}
