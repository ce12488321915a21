/*
 * Stops refreshing, clears the fragment's loading flag, then shows a fixed toast through the
 * application context rather than the fragment.
 */
package app.list2;

import app.follow2.UserListFragment;

import app.core3.AppManager;

import com.plusme.live.R;

import app.util3.ToastUtils;

public class ShowToastRunnable implements Runnable {

    public final ListPresenter presenter;

    public ShowToastRunnable(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ((UserListFragment) presenter.view).stopRefreshing();
        ((UserListFragment) presenter.view).loading = false;
        ToastUtils.showToast(AppManager.application, R.string.fui, 1);
    }
}
