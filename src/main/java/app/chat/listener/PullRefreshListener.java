/*
 * Swipe-to-refresh handler for the chat screen. It reloads the list only when the activity allows
 * a refresh and has more to load; otherwise it stops the spinner immediately. If the tip window's
 * welcome panel is showing, it then switches to the content panel.
 */
package app.chat.listener;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui13.ChatNavigator;

public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ChatNavigator activity;

    public PullRefreshListener(ChatNavigator activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // loadingMore is reset before any check, so it is cleared even when the refresh is
        // refused.
        activity.loadingMore = false;
        if (!activity.canRefresh()) {
            activity.swipeRefresh.setRefreshing(false);
            return;
        }
        if (activity.hasMore) {
            activity.pendingRefresh = false;
            activity.reloadList();
        } else {
            activity.swipeRefresh.setRefreshing(false);
        }
        // This panel switch runs only when the reload goes ahead; the early return above skips it.
        if (activity.tipWindow != null && activity.tipWindow.welcomePanel.getVisibility() == View.VISIBLE) {
            activity.tipWindow.showContentPanel();
        }
    }


}
