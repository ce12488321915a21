/*
 * Pull-refresh callback for a contribution list. Pulling down reloads the whole list. Load-more
 * either advances the fragment's page counter or clears refreshing and requests the list again,
 * and then may post message 0xca to the UI handler.
 */
package app.listeners;

import android.os.Message;
import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import app.share.ContributionFragment;

public class ListLoadCallback implements PullRefreshLayout.LoadCallback<ListView> {

    public final ContributionFragment owner;

    public ListLoadCallback(ContributionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> refreshView) {
        owner.reloadList();
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> ptLayout) {
        ContributionFragment f = owner;
        // The page advances when it is already at 10 or more, or when noMorePages is false. Only
        // below 10 with noMorePages true does a new request go out.
        if (f.page >= 0xa || !f.noMorePages) {
            f.page++;
        } else {
            f.refreshing = false;
            f.requestList();
        }
        if (f.hasMore || f.page > 0xa) {
            Message msg = f.uiHandler.obtainMessage(0xca);
            f.uiHandler.sendMessage(msg);
        }
    }
}
