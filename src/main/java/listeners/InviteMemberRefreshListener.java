/*
 * Connects the invite list's pull-to-refresh to paging. Only pulling up does anything, by calling
 * the fragment's loadPage.
 */
package listeners;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import com.beldetia.letter.view.fragment.InviteMemberFragment;

/**
 * {@link PullRefreshLayout.LoadCallback} implementation wired into
 * {@link InviteMemberFragment}'s pull-to-refresh list.
 */
public class InviteMemberRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {

    public final InviteMemberFragment fragment;

    public InviteMemberRefreshListener(InviteMemberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With this empty, pulling down never reloads the list from its first page.
     */
    @Override
    public void onRefresh(PullRefreshLayout<ListView> pullToRefreshLayout) {
        // Pull-down refresh does nothing here.
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> pullToRefreshLayout) {
        // Pull up to load the next page.
        fragment.loadPage();
    }
}
