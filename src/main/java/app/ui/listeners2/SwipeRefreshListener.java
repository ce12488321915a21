/*
 * Swipe-to-refresh callback that starts the audio list fragment's refresh; the swipe itself
 * already shows the indicator, so only the refresh call is made.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.AudioListFragment;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AudioListFragment owner;

    public SwipeRefreshListener(AudioListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        AudioListFragment.startRefresh(owner);
    }
}
