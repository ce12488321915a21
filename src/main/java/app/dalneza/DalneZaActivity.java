/*
 * Shows a two-column grid of videos, with pull-to-refresh and loading of more items on scroll, and
 * keeps its paging position in the shared HomePageDataMgr. onCreate builds the adapter, registers
 * it with a HomePageLoader under a section key and queues the first refresh. loadData sends a
 * request that carries this activity's handler, and handleMessage takes the LoadResult, clears the
 * loading flag and updates the adapter and the empty view. The static activeCount links instances:
 * shared page data is dropped only when the last one is destroyed.
 */
package app.dalneza;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.DalneZaFinishClickListener;
import app.listener.DalneZaImageItemListener;
import app.listener.DalneZaLoadMoreScrollListener;
import app.listener.DalneZaRefreshListener;
import app.listener.DalneZaRefreshRunnable;

import app.session.ImprovedSwipeLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.search.adapter.DalneZaVideoListAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GridOffsetDecoration;

import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import app.live.room.BaseActivity;

import app.ui.listeners2.ToastHelper;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class DalneZaActivity extends BaseActivity {
    
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity.
     */
    public Handler handler;
    public RecyclerView recyclerView;
    public DalneZaVideoListAdapter adapter;
    public HomePageRequester presenter;
    public SwipeRefreshLayout refreshLayout;
    public LMTextView emptyView;
    
    /**
     * Cleared when a result reports no further pages, while loading blocks overlapping calls to
     * loadData until handleMessage resets it.
     */
    public boolean hasMore = true;
    public boolean loading = false;
    
    /**
     * Counts live instances: onCreate increments it and onDestroy decrements it, so it is 0 only
     * once every instance has been destroyed.
     */
    public static int activeCount;
    public byte sourceType;

    static {
        decode(new byte[]{39, 59}, new byte[]{98, 118}, 2);
    }

    // XOR-decodes the first count bytes of data with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // Works in place by overwriting data, and keyIndex wraps to 0 at key.length, so with a
        // 2-byte key and count 3 the bytes use key[0], key[1], key[0].
        int keyIndex = 0;
        for (int i = 0; i < count; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
    
    public DalneZaActivity() {
        System.currentTimeMillis();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message that arrives while the activity is finishing or destroyed is ignored,
                // so views being torn down are not touched.
                if (msg != null && !isFinishing() && !isDestroyed()) {
                    if (msg.what == 0x1f6) {
                        // Every result, successful or not, stops the spinner and frees loadData
                        // for the next call.
                        refreshLayout.setRefreshing(false);
                        loading = false;
                        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                        // Status 1 sets viewIndex 1 and takes the new hasMore; any other status
                        // shows a tip and sets viewIndex 2, and both paths redraw the list.
                        if (result.status == 1) {
                            adapter.viewIndex = 1;
                            hasMore = result.hasMore;
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showTip(decode(new byte[]{-49, -65}, new byte[]{-118, -14}, 2));
                            adapter.viewIndex = 2;
                            adapter.notifyDataSetChanged();
                        }
                        
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the empty view shows
                        // only when the adapter has no items.
                        if (adapter.getItemCount() == 0) {
                            emptyView.setVisibility(0);
                        } else {
                            emptyView.setVisibility(8);
                        }
                    }
                }
            }
        };
    }
    
    public final void loadData(boolean isRefresh) {
        // A call made while a request is in flight is dropped, not queued.
        if (loading) return;
        loading = true;
        // A refresh resets the stored page to 1 before the page is read back below, so it starts
        // again from the first page.
        if (isRefresh) {
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            String key = decode(new byte[]{63, -29}, new byte[]{10, -46}, 2);
            dataMgr.setPage(key, 1);
        }
        int offset = HomePageDataMgr.Holder.INSTANCE.getPage(decode(new byte[]{-79, -121}, new byte[]{-124, -74}, 2));
        // The handler lets the LoadResult come back to handleMessage, which is the only place
        // loading is reset.
        presenter.requestRecFollowTab(handler, isRefresh, offset, 30);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy.
        activeCount++;
        setContentView(R.layout.aw);
        readLaunchFlag();
        sourceType = getIntent().getByteExtra(decode(new byte[]{}, new byte[]{-31, -118}, 18), (byte)0);
        presenter = new HomePageLoader();
        recyclerView = findViewById(R.id.lyo);
        findViewById(R.id.lxe).setOnClickListener(new DalneZaFinishClickListener(this));
        
        adapter = new DalneZaVideoListAdapter(this, 0x33);
        adapter.itemListener = new DalneZaImageItemListener(this);
        String sectionKey = decode(new byte[]{-39, -108}, new byte[]{-20, -91}, 2);
        // onDestroy undoes this registration with removeListener.
        presenter.addListener(sectionKey, adapter);
        // Two columns match the decoration's column count of 2, and the null animator makes
        // notifyDataSetChanged redraw without item animations.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridOffsetDecoration(2, ScreenUtils.dpToPixelsRounded(9.0F)));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.lyp);
        // Refreshing is enabled explicitly only on ImprovedSwipeLayout; a plain SwipeRefreshLayout
        // keeps its defaults.
        if (refreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) refreshLayout).setEnabled(true);
            ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new DalneZaRefreshListener(this));
        // Posting delays the first refresh until after onCreate returns.
        refreshLayout.post(new DalneZaRefreshRunnable(this));
        recyclerView.addOnScrollListener(new DalneZaLoadMoreScrollListener(this));
        emptyView = findViewById(R.id.lxp);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
        if (presenter != null) {
            // Shared page data is removed only if no listeners remain for the key, the adapter
            // exists and no other instance is alive.
            String sectionKey = decode(new byte[]{29, -17}, new byte[]{40, -34}, 2);
            presenter.removeListener(sectionKey, adapter);
            String targetKey = decode(new byte[]{-82, 70}, new byte[]{-101, 119}, 2);
            if (HomePageRequester.getListeners(targetKey) == null 
                    && adapter != null 
                    && activeCount == 0) {
                Objects.requireNonNull(adapter);
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                dataMgr.removePageData(adapter.tabKey);
                adapter.notifyDataSetChanged();
            }
        }
        if (handler != null) {
            // Drops queued results so that handleMessage never runs for a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (launchFlag == 0x01) {
            System.currentTimeMillis();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
}
