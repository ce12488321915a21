/*
 * Runnable that captures a layout and an index so that a later run refreshes that single item
 * through HomeCardLayout.refreshItemView.
 */
package app.vcall.ui;

import app.audience.HomeCardLayout;

public class BeamIndexTask implements Runnable {
    public final HomeCardLayout layout;
    public final int index;

    public BeamIndexTask(HomeCardLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void run() {
        HomeCardLayout.refreshItemView(layout, index);
    }
}
