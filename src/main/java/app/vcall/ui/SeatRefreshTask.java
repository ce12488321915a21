package app.vcall.ui;

import app.audience.HomeCardLayout;

public class SeatRefreshTask implements Runnable {
    public final HomeCardLayout container;

    public SeatRefreshTask(HomeCardLayout container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (this.container.viewAdapter.getItemCount() != this.container.currentPosition) {
            this.container.removeAllViews();
            this.container.itemViews.clear();
            this.container.currentPosition = this.container.viewAdapter.getItemCount();
        }
    }
}
