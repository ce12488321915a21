/*
 * Shows a two-column grid of beam video entries for channel 70 and, above it, an optional strip of
 * recent users that is inflated from a ViewStub the first time a non-empty list arrives. Pages are
 * requested through a HomePageRequester, and their results come back to loadHandler as message
 * 101. A refresh resets the channel to page 1, calls loadPage and fetchBeamList, then rebinds the
 * last list stored in AppRouter.items. After each successful response, fetchBeamList schedules
 * itself again through autoRefreshTask. activeCount is shared by all instances, and onDestroy uses
 * it to decide whether the channel's cached data is cleared.
 */
package com.beldetia.user.social.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache4.PageEntry;
import app.media2.ResultCallback;
import app.text.StringUtils2;
import app.main.ColumnSpacingDecoration;
import app.util3.ScreenUtils;
import app.chat7.FeedItem;
import app.chat7.ResponseData;
import app.home2.HomePageRequester;
import app.social.listeners.MultiBeamItemListener;
import app.social.listeners.MultiBeamRefreshListener;
import app.social.listeners.MultiBeamRefreshTouchListener;
import app.social.listeners.MultiBeamScrollListener;
import app.social.listeners.MultiBeamTouchListener;
import app.connection.FileLogger;
import paging.PageHelper;
import app.request20.ResultRequest;
import app.ui14.AppRouter;
import app.navigation.SessionManager;
import stats.StatsConstants;
import app.util.StatsReporter;
import strings.ConcatHelper;
import app.ui.listeners2.ToastHelper;
import app.social.views.RecentUserView;
import app.widget.ScrollControlViewPager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.social.adapter.SocialBeamVideoAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registers itself as a Callback2 in onCreate and unregisters in onDestroy, so the base class
 * reaches the overridden hooks only between those two calls.
 */
public class MultiBeamListFra extends HomeTabBaseFragment implements HomeTabBaseFragment.Callback2 {

    public RecyclerView recyclerView;
    public LMTextView emptyView;
    public SwipeRefreshLayout refreshLayout;

    public LinearLayout tabContainer;
    public SocialBeamVideoAdapter beamAdapter;
    /**
     * Decoded once in the static block and used as the log tag, page name, tip text and stats key.
     */
    public static final String pageKey2;
    public HomePageRequester dataLoader;
    /**
     * The decimal string of this value, for example "70", is both the listener key in dataLoader
     * and the page key in HomePageDataMgr.
     */
    public int channelId = 70;

    /**
     * Read as seconds from StringUtils2 with a default of 30, then scaled to milliseconds, so the
     * default is 30000.
     */
    public static final long refreshIntervalMs;

    /**
     * Posted on mainHandler. Every post is preceded by removeCallbacks, so at most one copy is
     * pending at a time.
     */
    public Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            fetchBeamList();
        }
    };

    @Nullable
    public RecentUserView beamLayout;
    public ViewStub beamStub;
    /**
     * Guards fetchBeamList only, separately from the base loading flag used by loadPage. The
     * request callback clears it before the result type is checked.
     */
    public volatile boolean loading2;

    static {
        byte[] bytes1 = {103, -109, 70, -110, 67, -92, 79, -121, 71, -86, 67, -107, 94, -96, 88, -121};
        byte[] bytes2 = {42, -26};
        // XORs each byte of bytes1 in place with bytes2, wrapping index to 0 at the key length, so
        // even positions use bytes2[0] and odd positions use bytes2[1].
        int i = 0;
        int index = 0;
        while (true) {
            if (i >= bytes1.length) {
                break;
            }
            if (index >= bytes2.length) {
                index = 0;
            }
            bytes1[i] = (byte) (bytes1[i] ^ bytes2[index]);
            i++;
            index++;
        }
        pageKey2 = new String(bytes1, StandardCharsets.UTF_8);
        List<FeedItem> routerItems = AppRouter.items;
        String statsTag = StatsConstants.tag;
        // The setting value is multiplied by 1000 as an int before being widened to long. For
        // example, a setting of 30 becomes 30000.
        refreshIntervalMs = StringUtils2.getInt(
                decode(new byte[]{82, -54, 95, -42, 68, -6, 64, -54, 64, -120, 69, -43, 111, -54, 83, -58, 81, -42, 89, -54, 94}, new byte[]{48, -91}),
                decode(new byte[]{26, -109, 44, -112, 18, -110, 7, -103, 3, -113, 3, -51, 6, -112}, new byte[]{115, -32}),
                30) * 1000;
    }

    /**
     * Receives paging results from dataLoader. Only what == 101 is forwarded, and nothing is
     * handled once the activity is no longer alive.
     */
    public Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 101) {
                onMessageResult(msg);
            }
        }
    };

    /**
     * Counts live instances of this class across the process: onCreate increments it and onDestroy
     * decrements it.
     */
    public static int activeCount;

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Works on data in place, so every array literal passed in is consumed. keyIndex wraps, so
        // with a two-byte key the bytes alternate between key[0] and key[1].
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] = (byte) (data[i] ^ key[keyIndex]);
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCallback(this);
        activeCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept contentView is reused when the view is recreated, but the views are looked up
        // again and a new adapter and requester are built on every call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ago, container, false);
        }
        tabContainer = contentView.findViewById(R.id.fvz);
        beamStub = contentView.findViewById(R.id.hfh);
        recyclerView = contentView.findViewById(R.id.hnf);
        emptyView = contentView.findViewById(R.id.hne);
        refreshLayout = contentView.findViewById(R.id.hng);
        beamAdapter = new SocialBeamVideoAdapter(getContext());
        beamAdapter.selectable = this.visibilityCheck;
        beamAdapter.itemListener = new MultiBeamItemListener(this);
        dataLoader = new HomePageRequester();
        // Registers the adapter under the channel key so that pages for channel 70 reach it.
        // onDestroy removes the listener with the same key.
        dataLoader.addListener(ConcatHelper.concat(new StringBuilder(), channelId, ""), beamAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(null);
        // Objects.requireNonNull throws NullPointerException here if the session has no chat
        // session yet.
        Objects.requireNonNull(SessionManager.getInstance().session);
        recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
        recyclerView.setAdapter(beamAdapter);
        // Pull-to-refresh and pager paging start disabled, and onEventReport turns them on.
        setSwipeEnabled(false);
        refreshLayout.setOnRefreshListener(new MultiBeamRefreshListener(this));
        recyclerView.setOnTouchListener(new MultiBeamTouchListener(this));
        recyclerView.addOnScrollListener(new MultiBeamScrollListener(this));
        return contentView;
    }

    @Override
    public void showEmpty() {
        startRefresh();
    }

    @Override
    public void onStayTime(int stayTime, long packageId) {
        if (!AppRouter.isFeatureEnabled()) {
            return;
        }
        // packageId is treated as elapsed milliseconds. With an interval of 30000 and an elapsed
        // time of 12000, the task is re-posted to run in 18000 ms; with an elapsed time of 31000,
        // the list is fetched at once.
        long delay = refreshIntervalMs - packageId;
        if (delay > 0) {
            mainHandler.removeCallbacks(autoRefreshTask);
            mainHandler.postDelayed(autoRefreshTask, delay);
        } else {
            fetchBeamList();
        }
    }

    @Override
    public void showContent(int duration) {
        if (beamAdapter != null) {
            // Stores the value as the adapter's selected position.
            beamAdapter.selectedPosition = duration;
        }
    }

    @Override
    public void onEventReport(int event) {
        // Enables swiping and paging, and stops the pending auto-refresh.
        setSwipeEnabled(true);
        mainHandler.removeCallbacks(autoRefreshTask);
    }

    @Override
    public void reportUsage() {
        ToastHelper.showTip(pageKey2);
    }

    /**
     * Logs the call, then returns early unless the user is logged in and no request is already in
     * flight. When fromStart is true, the channel's page is reset to 1 before the current page is
     * read. It then asks for 30 items, which are delivered to loadHandler as message 101.
     */
    public final void loadPage(boolean fromStart) {
        FileLogger.logEvent(pageKey2, new StringBuilder()
                .append(decode(new byte[]{52, -67, 57, -90, 62, -68, 34, -73, 6, -89, 50, -96, 46, -14, 53, -108, 37, -67, 58, -102, 50, -77, 51, -14, 106, -14}, new byte[]{87, -46}))
                .append(fromStart)
                .append(decode(new byte[]{-123, -9, -60, -75, -8, -94, -52, -91, -48, -66, -57, -80, -119, -22, -119}, new byte[]{-87, -41}))
                .append(loading).toString());
        //避免多次请求
        if (!checkLogin()) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        if (fromStart) {
            String dataTag = HomePageDataMgr.TAG;
            HomePageDataMgr.Holder.INSTANCE.setPage("" + channelId, 1);
        }
        //发起请求
        String dataTag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // The page number is read back from HomePageDataMgr for the channel key, so right after a
        // reset it is 1.
        int page = PageHelper.currentPage(new StringBuilder(), channelId, "", dataMgr);
        dataLoader.requestPage(2, loadHandler, fromStart,
                page, 30, ConcatHelper.concat(new StringBuilder(), channelId, ""), 101, messageHandler);
        System.currentTimeMillis();
    }

    public final void startRefresh() {
        FileLogger.logEvent(pageKey2, decode(new byte[]{25, 36, 25, 62, 52, 43, 4, 43}, new byte[]{112, 74}));
        // Posting to refreshLayout runs MultiBeamRefreshTask from the view's message queue instead
        // of inside the current call.
        refreshLayout.post(new MultiBeamRefreshTask(this));
    }

    /**
     * Runs only when the feature is enabled and no beam fetch is pending. A successful
     * ResponseData is bound to the strip, stored in AppRouter.items, and followed by the next
     * scheduled run.
     */
    public final void fetchBeamList() {
        if (!AppRouter.isFeatureEnabled()) {
            return;
        }
        if (loading2) {
            return;
        }
        loading2 = true;
        ResultRequest request = new ResultRequest(1, 10, "", new ResultCallback() {
            @Override
            public void onResult(int type, Object data) {
                if (!isActivityAlive()) {
                    return;
                }
                loading2 = false;
                if (type != 1) {
                    return;
                }
                if (!(data instanceof ResponseData)) {
                    return;
                }
                // Views are touched on mainHandler, and aliveness is checked again because the
                // activity may finish between the callback and this post.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        List<FeedItem> items = ((ResponseData) data).items;
                        bindBeamList(MultiBeamListFra.this, items);
                        // AppRouter.items is static, so a later refresh task can rebind this list
                        // before its own response arrives.
                        AppRouter.items = items;
                        mainHandler.removeCallbacks(autoRefreshTask);
                        mainHandler.postDelayed(autoRefreshTask, refreshIntervalMs);
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public final void hideBeamList() {
        if (beamLayout != null) {
            beamLayout.setVisibility(View.GONE);
        }
    }

    public final void setSwipeEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
        // The instanceof test is already false for a null parent. Paging of a
        // ScrollControlViewPager parent follows the swipe state.
        if (tabContainer.getParent() != null && tabContainer.getParent() instanceof ScrollControlViewPager) {
            ((ScrollControlViewPager) tabContainer.getParent()).setPagingEnabled(enable);
        }
    }

    /**
     * Hides the strip when the feature is off or the list is null or empty. Otherwise the stub is
     * inflated only while beamLayout is still null, and the strip is shown with the new items.
     */
    public static void bindBeamList(MultiBeamListFra holder, List items) {
        if (!AppRouter.isFeatureEnabled()) {
            holder.hideBeamList();
            return;
        }
        if (items == null) {
            holder.hideBeamList();
            return;
        }
        if (items.size() == 0) {
            holder.hideBeamList();
            return;
        }
        if (holder.beamLayout == null) {
            // A ViewStub can be inflated only once, and the beamLayout null check above guards
            // this call.
            holder.beamStub.inflate();
            holder.beamLayout = holder.contentView.findViewById(R.id.hfg);
            RecyclerView rv = holder.beamLayout.findViewById(R.id.yt);
            if (rv != null) {
                rv.setOnTouchListener(new MultiBeamRefreshTouchListener(holder));
            }
        }
        // Checked again because findViewById may return null after inflation.
        if (holder.beamLayout != null) {
            holder.beamLayout.setVisibility(View.VISIBLE);
            holder.beamLayout.setData(items);
        }
    }

    @Override
    public void onRefresh(StatsReporter stats) {
        if (recyclerView == null) {
            return;
        }
        if (beamAdapter == null) {
            return;
        }
        ArrayList<PageEntry> items = beamAdapter.getItems();
        // Reports the scroll state and exposure for the adapter's current items, with source code
        // 102.
        stats.reportScroll(recyclerView.getScrollState(), recyclerView, items, pageKey2);
        stats.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, ConcatHelper.concat(new StringBuilder(), channelId, ""), recyclerView.getScrollState(), recyclerView, beamAdapter.getItems(),
                102, (byte) 0, pageKey2);
    }

    @Override
    public void setupContent() {
        pageKey = pageKey2;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return beamAdapter;
    }

    /**
     * The channel's shared data is cleared only when no listener remains for the channel key, this
     * was the last live instance, and instance state was not saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
        //清理回调
        if (dataLoader != null) {
            String lk = ConcatHelper.concat(new StringBuilder(), channelId, "");
            dataLoader.removeListener(lk, beamAdapter);
            //如果没人听此频道的消息,如果进程没被杀,丢弃数据
            if (HomePageRequester.getListeners("" + channelId) == null) {
                if (beamAdapter != null) {
                    if (activeCount == 0) {
                        if (!instanceStateSaved) {
                            String dataTag = HomePageDataMgr.TAG;
                            HomePageDataMgr.Holder.INSTANCE.clearData(beamAdapter.dataKey);
                            beamAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        if (loadHandler != null) {
            // Drops queued results so that none is handled after destruction.
            loadHandler.removeCallbacksAndMessages(null);
        }
        unregisterCallback();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadFinished() {
        // The empty view follows the adapter's item count after each load.
        if (beamAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageResult(Message msg) {
        super.onMessageResult(msg);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessageResult(msg);
    }

    /**
     * Returns early when views are missing or a refresh is already showing. When
     * fromScrollListener is true, the list is scrolled to the top before the refresh starts.
     */
    @Override
    public void setLoading(boolean fromScrollListener) {
        //内容为空，无法加载
        if (recyclerView == null) {
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        //不要重复加载
        if (refreshLayout.isRefreshing()) {
            return;
        }
        if (fromScrollListener) {
            recyclerView.scrollToPosition(0);
        }
        startRefresh();
    }

}

/**
 * Shows the spinner, reloads from page 1, fetches the beam list, and rebinds the last stored
 * AppRouter.items so the strip shows the previous list until the new response arrives.
 */
class MultiBeamRefreshTask implements Runnable {
    MultiBeamListFra listFra;

    public MultiBeamRefreshTask(MultiBeamListFra fragment) {
        super();
        listFra = fragment;
    }

    @Override
    public void run() {
        listFra.refreshLayout.setRefreshing(true);
        listFra.loadPage(true);
        listFra.fetchBeamList();
        //更新显示
        MultiBeamListFra.bindBeamList(listFra, AppRouter.items);
    }
}
