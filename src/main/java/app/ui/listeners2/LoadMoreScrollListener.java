/*
 * Loads the next page of the world live list when the user reaches the bottom. This happens on a
 * scroll state change only when the list can't scroll further down, no load is running and the
 * host reports more pages. It then switches the adapter's display mode to 0, redraws, sets the
 * loading flag and requests the next channel page as a non-refresh load.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.WorldLiveFragment;

import java.nio.charset.StandardCharsets;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener 
{
    public final WorldLiveFragment host;

    public LoadMoreScrollListener(WorldLiveFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) is false at the bottom edge, and also when the content is too
        // short to scroll at all.
        if (!recyclerView.canScrollVertically(1)
                && !host.loading
                && host.hasMore) {
            host.adapter.displayMode = 0;
            host.adapter.notifyDataSetChanged();
            if (!host.loading) {
                host.loading = true;
                HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
                byte[] encoded = new byte[]{(byte) 0xBA, (byte) 0xD5};
                byte[] key = new byte[]{(byte) 0x8D, (byte) 0xE0};
                for (int i = 0; i < encoded.length; i++) {
                    encoded[i] ^= key[i % key.length];
                }
                int idx = dataMgr.getPage(new String(encoded, StandardCharsets.UTF_8));
                // false marks this as a load-more request, unlike the refresh in LoadDataTask,
                // which passes true.
                host.dataManager.requestChannelList(host.handler, idx, false);
            }
        }
    }
}
