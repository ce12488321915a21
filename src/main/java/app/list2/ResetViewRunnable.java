/*
 * Stops the list's refresh indicator and then shows its empty state; the presenter's view must be
 * a UserListFragment or the casts throw.
 */
package app.list2;

import app.follow2.UserListFragment;

public class ResetViewRunnable implements Runnable {

    public final ListPresenter presenter;

    public ResetViewRunnable(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ((UserListFragment) presenter.view).stopRefreshing();
        ((UserListFragment) presenter.view).showEmptyState();
    }
}
