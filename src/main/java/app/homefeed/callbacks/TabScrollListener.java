/*
 * Pages the tab feed when scrolling stops with its last item visible and more data remains, and
 * tells the fragment whether scrolling is idle. It mirrors HomeScrollListener but keys the page
 * offset by the fragment's tab id and calls loadData.
 */
package app.homefeed.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.FeedFragment2;
import app.home.HomeCardAdapter;

import com.beldetia.homepage.presenter.HomePageDataMgr;

public class TabScrollListener extends RecyclerView.OnScrollListener {

    public final FeedFragment2 owner;

    public TabScrollListener(FeedFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        FeedFragment2 fragment = this.owner;
        // The raw scroll state, 0 idle, 1 dragging or 2 settling, is written into the fragment's
        // pageIndex field on every change.
        fragment.pageIndex = state;
        if (state == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)
                    recyclerView.getLayoutManager();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // totalItems holds the last index, not the count: with 25 items it is 24, so loading
            // starts only when item 24 is the last visible.
            int totalItems = recyclerView.getLayoutManager().getItemCount() - 1;

            if (lastVisible == totalItems) {
                FeedFragment2 feedFragment = this.owner;

                if (feedFragment.hasMore) {
                    HomeCardAdapter adapter = feedFragment.adapter;
                    // gridSpan is zeroed and the adapter redrawn before the request goes out.
                    adapter.gridSpan = 0;
                    adapter.notifyDataSetChanged();

                    FeedFragment2 feedFragment2 = this.owner;
                    // The offset is what HomePageDataMgr stores under this tab's suffix key, the
                    // same key CallbackDispatcher kind 0 removes items under.
                    int offset = HomePageDataMgr.Holder.instance
                            .getPage(Category.buildSuffixKey(feedFragment2.tabId));

                    // Requests 30 items from that offset, the same page size as
                    // HomeScrollListener.
                    feedFragment2.loadData(false, offset, 30);
                }
            }

            // Idle is reported even when no page was requested.
            this.owner.setScrollIdle(true);
        } else {
            fragment.setScrollIdle(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
