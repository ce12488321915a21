/*
 * Loads the next page of the home feed when scrolling stops with the last item visible and the
 * fragment reports more data, and tells the fragment whether scrolling is idle. The page offset
 * comes from HomePageDataMgr under the suffix key for the fragment's page type.
 */
package app.homefeed.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeCardAdapter;
import app.home.HomeFeedFragment;

import com.beldetia.homepage.presenter.HomePageDataMgr;

public class HomeScrollListener extends RecyclerView.OnScrollListener {

    public final HomeFeedFragment fragment;

    public HomeScrollListener(HomeFeedFragment feedFragment2) {
        this.fragment = feedFragment2;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        HomeFeedFragment feedFragment2 = this.fragment;
        // The raw RecyclerView scroll state, 0 idle, 1 dragging or 2 settling, is stored in the
        // fragment's position field on every change.
        feedFragment2.position = i;
        if (i == 0) {
            // The cast needs a LinearLayoutManager; the test is exact equality with the last
            // index, so with 10 items it passes only when position 9 is the last visible.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                if (feedFragment2.hasMore) {
                    HomeCardAdapter adapter = feedFragment2.adapter;
                    // gridSpan is zeroed and the adapter redrawn before the request goes out.
                    adapter.gridSpan = 0;
                    adapter.notifyDataSetChanged();
                    HomeFeedFragment feedFragment3 = this.fragment;
                    int offset = HomePageDataMgr.Holder.instance.getPage(Category.buildSuffixKey(feedFragment3.pageType));
                    // Asks for 30 items from the stored offset, the same page size
                    // TabScrollListener uses.
                    feedFragment3.requestData(false, offset, 30);
                }
            }
            // Idle is reported whether or not a page was requested.
            this.fragment.setScrollIdle(true);
        } else {
            feedFragment2.setScrollIdle(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
    }
}
