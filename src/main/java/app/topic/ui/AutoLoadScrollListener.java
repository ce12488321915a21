/*
 * Scroll listener for the topic feed. When scrolling stops with the last item on screen, it puts
 * the feed adapter into its loading state and asks the page for another page of data. The key
 * passed to the data manager is rebuilt at run time from two byte arrays.
 */
package app.topic.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;

import app.listdetail.HomeCardGridAdapter;
import app.listdetail.TopicFeedActivity;

public class AutoLoadScrollListener extends RecyclerView.OnScrollListener {
    public final TopicFeedActivity page;

    public AutoLoadScrollListener(TopicFeedActivity page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);

        // 滑到底部部分
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes a LinearLayoutManager or subclass; any other layout manager throws
            // ClassCastException here.
            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int total = recyclerView.getLayoutManager().getItemCount();
            // Runs only when the final position is visible and page.hasMore is false. With an
            // empty list total is 0, so it matches when findLastVisibleItemPosition returns -1 for
            // no visible item.
            if (last == total - 1 && !page.hasMore) {
                // set load more state
                HomeCardGridAdapter adapter = page.adapter;
                // loadState is set before notifyDataSetChanged so the redrawn rows already see the
                // loading state.
                adapter.loadState = 0;
                adapter.notifyDataSetChanged();

                // request page
                HomePageDataMgr dataMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                byte[] data = {-77, -111};
                byte[] key = {-122, -87};
                int dataIndex = 0;
                int keyIndex = 0;
                // XORs each data byte with the key byte at the same index, wrapping the key index
                // back to 0, then decodes the bytes as UTF-8 for the getPage lookup.
                while (dataIndex < 2) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[dataIndex] ^= key[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                // Passes false along with the page object taken from the shared HomePageDataMgr
                // instance.
                page.requestPage(false, dataMgr.getPage(new String(data, StandardCharsets.UTF_8)));
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
