/*
 * On a swipe-to-refresh gesture, asks the fragment's presenter for page 1 with the fragment's user
 * id.
 */
package app.live.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.follow2.UserListFragment;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UserListFragment host;

    public RefreshListener(UserListFragment userListFragment) {
        this.host = userListFragment;
    }

    @Override
    public void onRefresh() {
        UserListFragment fragment = this.host;
        // Unlike loading more, this leaves the fragment's page and loading fields untouched.
        fragment.presenter.requestPage(1, fragment.userId);
    }
}
