/*
 * Fragment showing a three-column grid of live entries. The view is built once and cached in
 * rootView. After onViewCreated, a LoadDataTask is posted to the refresh layout, while refresh and
 * scroll listeners also act on this fragment. Results arrive on the handler as message 101. The
 * handler sets hasMore and the adapter's displayMode, shows or hides the empty state from the
 * adapter's item count, clears loading and stops the spinner. On destroy the adapter is removed as
 * a listener. If getListeners then returns null, the cached page data for a decoded key is
 * cleared.
 */
package app.home2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.GridSpacingDecoration;
import app.ui.listeners2.ListRefreshListener;
import app.ui.listeners2.LoadDataTask;
import app.ui.listeners2.LoadMoreScrollListener;
import app.widget.RetryImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.World.adapter.WorldLiveAdapter;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class WorldLiveFragment extends BaseFra {
    /**
     * The adapter is added to it as a listener in onCreateView and removed in onDestroy.
     */
    public HomePageRequester dataManager = new HomePageRequester();
    public WorldLiveAdapter adapter;
    public RetryImageView emptyView;
    public LMTextView emptyText;
    /**
     * Starts true and changes only on results whose status is 1.
     */
    public boolean hasMore = true;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the activity is no longer alive, so no views are touched
            // after it is gone.
            if (msg != null && WorldLiveFragment.this.isActivityAlive()) {
                if (msg.what == 101) {
                    WorldLiveFragment.this.stopPageTimer();
                    // A 101 message with a null obj still stops the page timer but leaves loading
                    // and the spinner unchanged.
                    if (msg.obj != null) {
                        boolean empty = true;
                        if (msg.obj instanceof HomePageRequester.LoadResult) {
                            HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                            // A refresh with no data shows the empty state here, but the
                            // item-count check below sets the final state in every case.
                            if (result.data == null && result.refresh) {
                                WorldLiveFragment.this.setEmptyState(true);
                            }
                            // Status 1 copies hasMore and uses display mode 1. Any other status
                            // keeps the old hasMore and switches the adapter to mode 2.
                            if (result.status == 1) {
                                WorldLiveFragment.this.hasMore = result.hasMore;
                                WorldLiveFragment.this.adapter.displayMode = 1;
                            } else {
                                WorldLiveFragment.this.adapter.displayMode = 2;
                            }
                        }
                        WorldLiveFragment worldLiveFragment = WorldLiveFragment.this;
                        // Example: with 0 items, empty stays true and the image and text show.
                        // With 12 items, both are hidden.
                        if (worldLiveFragment.adapter.getItemCount() > 0) {
                            empty = false;
                        }
                        worldLiveFragment.setEmptyState(empty);
                        WorldLiveFragment.this.loading = false;
                        WorldLiveFragment.this.adapter.notifyDataSetChanged();
                        WorldLiveFragment.this.refreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    };
    public int pageSize = 75;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public boolean loading;
    public RecyclerView recyclerView;

    /**
     * Shows or hides the empty image and text together. Both must be bound in onCreateView before
     * this runs.
     */
    public final void setEmptyState(boolean show) {
        this.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        this.emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** XORs the data bytes with the repeating mask and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] mask) {
        // j wraps to 0 at the end of the mask, so a short mask covers data of any length. Example:
        // 5 data bytes with a 2-byte mask use mask indexes 0, 1, 0, 1, 0. The data array is
        // overwritten in place.
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change forces a full rebind of the visible items.
        RecyclerView.Adapter current = this.adapter;
        if (current != null) {
            current.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Building only once means a recreated view reuses the same adapter and listeners, so the
        // adapter is not registered with dataManager a second time.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.aju, container, false);
            this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.mlv);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.mlr);
            this.emptyView = (RetryImageView) this.rootView.findViewById(R.id.jej);
            this.emptyText = (LMTextView) this.rootView.findViewById(R.id.mlp);
            this.refreshLayout.setEnabled(true);
            this.refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
            // Three columns per row.
            this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            this.recyclerView.addItemDecoration(new GridSpacingDecoration());
            this.adapter = new WorldLiveAdapter(getActivity(), this.dataManager);
            this.recyclerView.setAdapter(this.adapter);
            this.dataManager.addListener(xorDecode(new byte[]{101, 120}, new byte[]{82, 77}), this.adapter);
            this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dataManager != null) {
            this.dataManager.removeListener(xorDecode(new byte[]{22, 13}, new byte[]{33, 56}), this.adapter);
            // Cached data is dropped only when no listeners remain and an adapter exists. The data
            // cache, state cache and stored page data are cleared for the same tabKey.
            if (HomePageRequester.getListeners(xorDecode(new byte[]{-39, -31}, new byte[]{-18, -44})) == null && this.adapter != null) {
                HomePageDataMgr dataMgr = HomePageDataMgr.SingletonHolder.INSTANCE;
                String tabKey = xorDecode(new byte[]{-23, -53}, new byte[]{-34, -2});
                dataMgr.dataCache.remove(tabKey);
                dataMgr.stateCache.remove(tabKey);
                dataMgr.removePageData(tabKey);
                this.adapter.notifyDataSetChanged();
            }
        }
        if (this.handler != null) {
            // Clearing all callbacks and messages keeps a pending 101 result from reaching a
            // destroyed fragment.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting to refreshLayout delays the first load until the view is attached, instead of
        // running it during view creation.
        this.refreshLayout.post(new LoadDataTask(this));
    }
}
