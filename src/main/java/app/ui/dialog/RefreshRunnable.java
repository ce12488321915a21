/*
 * Starts a BoostListFragment refresh from code. It shows the spinner first, then hides it again if
 * a load is already running, or otherwise resets to page 1 and loads.
 */
package app.ui.dialog;

import live.widgets.BoostListFragment;

public class RefreshRunnable implements Runnable {

    public final BoostListFragment owner;

    public RefreshRunnable(BoostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(true);
        if (owner.loading) {
            owner.refreshLayout.setRefreshing(false);
        } else {
            owner.page = 1;
            owner.loadData();
        }
    }
}
