/*
 * Connects the blacklist's pull-to-refresh gestures to the fragment's loadData. Pulling down
 * resets page to 1 first; pulling up loads with whatever page the fragment holds.
 */
package listeners;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import com.beldetia.letter.view.fragment.BlacklistFragment;

/**
 * {@link PullRefreshLayout.LoadCallback} implementation wired into
 * {@link BlacklistFragment}'s pull-to-refresh list.
 */
public class BlacklistRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {

    public final BlacklistFragment fragment;

    public BlacklistRefreshListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> pullToRefreshLayout) {
        fragment.page = 1;
        fragment.loadData();
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> pullToRefreshLayout) {
        // Unlike onRefresh, this leaves page as it is.
        fragment.loadData();
    }
}
