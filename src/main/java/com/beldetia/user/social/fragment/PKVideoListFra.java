/*
 * Shows a single-column list of PK video entries for channel 69, loaded page by page through a
 * HomePageRequester. When fromStart is true, loadPage resets the channel to page 1, then asks
 * requestUserList for 30 items, which come back to loadHandler as message 101 and go to the base
 * onMessageResult. A refresh is started by posting PKVideoRefreshRunnable on the refresh layout
 * from showEmpty and setLoading. In onDestroy, the static activeCount, the listener registry and
 * the saved-state flag together decide whether the channel's cached data is cleared.
 */
package com.beldetia.user.social.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.ColumnSpacingDecoration;
import app.util3.ScreenUtils;
import app.home2.HomePageRequester;
import app.social.listeners.PKVideoItemListener;
import app.social.listeners.PKVideoRefreshListener;
import app.social.listeners.PKVideoRefreshRunnable;
import app.social.listeners.PKVideoScrollListener;
import paging.PageHelper;
import app.navigation.SessionManager;
import app.util.StatsReporter;
import strings.ConcatHelper;
import app.ui.listeners2.ToastHelper;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.beldetia.user.social.adapter.SocialPKVideoAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PKVideoListFra extends HomeTabChildBaseFragment {

    public RecyclerView recyclerView;
    public LMTextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public SocialPKVideoAdapter pkAdapter;

    /**
     * Decoded once in the static block and used as the page name, tip text and stats key.
     */
    public static final String pageKey3;
    public HomePageRequester dataLoader;
    /**
     * The decimal string of this value is the listener key in dataLoader and the page key in
     * HomePageDataMgr.
     */
    public int channelId = 69;

    /**
     * Counts live instances: onCreate increments it and onDestroy decrements it.
     */
    public static int activeCount;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    static {
        // XORs each byte in place with the two-byte key, alternating key bytes as index wraps to
        // 0.
        byte[] bytes = {16, -21, 22, -55, 36, -59, 47, -20, 41, -45, 52, -26, 50, -63};
        byte[] bytes2 = {64, -96};
        int i = 0;
        int index = 0;
        while (true) {
            if (i >= bytes.length) {
                break;
            }
            if (index >= bytes2.length) {
                index = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ bytes2[index]);
            i++;
            index++;
        }
        pageKey3 = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Forwards only what == 101 results, and ignores them once the activity is gone.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept contentView is reused, but the adapter, requester and listeners are created again
        // on each call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.aic, container, false);
        }
        recyclerView = contentView.findViewById(R.id.hnf);
        emptyView = contentView.findViewById(R.id.hne);
        refreshLayout = contentView.findViewById(R.id.hng);
        pkAdapter = new SocialPKVideoAdapter(getActivity());
        pkAdapter.selectable = this.visibilityCheck;
        pkAdapter.itemListener = new PKVideoItemListener(this);
        dataLoader = new HomePageRequester();
        // Links the adapter to channel 69 results. onDestroy removes it with the same key.
        dataLoader.addListener(ConcatHelper.concat(new StringBuilder(), channelId, ""), pkAdapter);
        // A one-span grid, matched by the one-column spacing decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Throws NullPointerException if the session has no chat session yet.
        Objects.requireNonNull(SessionManager.getInstance().session);
        recyclerView.addItemDecoration(new ColumnSpacingDecoration(1, ScreenUtils.dpToPixelsRounded(5.0F)));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(pkAdapter);
        //刷新
        refreshLayout.setOnRefreshListener(new PKVideoRefreshListener(this));
        recyclerView.addOnScrollListener(new PKVideoScrollListener(this));
        return contentView;
    }

    @Override
    public void showEmpty() {
        // An empty state triggers the same posted refresh that setLoading uses.
        refreshLayout.post(new PKVideoRefreshRunnable(this));
    }

    @Override
    public void showContent(int duration) {
        // Stores the value as the adapter's selected position.
        if (pkAdapter != null) {
            pkAdapter.selectedPosition = duration;
        }
    }

    @Override
    public void reportUsage() {
        ToastHelper.showTip(pageKey3);
    }

    /**
     * Returns early unless the user is logged in and no request is in flight. When fromStart is
     * true, the page is reset to 1 before it is read back for the request.
     */
    public final void loadPage(boolean fromStart) {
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
        int page = PageHelper.currentPage(new StringBuilder(), channelId, "", dataMgr);
        // Requests 30 items for the current page, delivered to loadHandler with what 101.
        dataLoader.requestUserList(2, loadHandler, fromStart,
                page, 30, ConcatHelper.concat(new StringBuilder(), channelId, ""), 101, messageHandler);
        System.currentTimeMillis();
    }

    @Override
    public void onLoadFinished() {
        if (pkAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(StatsReporter stats) {
        if (recyclerView == null) {
            return;
        }
        if (pkAdapter == null) {
            return;
        }
        String dataTag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Unlike the beam list, this reports the items held by HomePageDataMgr under the adapter's
        // dynamicKey rather than the adapter's own list. The exposure source code is 105.
        stats.reportScroll(recyclerView.getScrollState(),
                recyclerView, dataMgr.getItems(HomePageDataMgr.DataType.HOME_PAGE, pkAdapter.dataKey),
                pageKey3);
        stats.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, ConcatHelper.concat(new StringBuilder(), channelId, ""), recyclerView.getScrollState(), recyclerView,
                dataMgr.getItems(HomePageDataMgr.DataType.HOME_PAGE, pkAdapter.dataKey),
                105, (byte) 0, pageKey3);
    }

    @Override
    public void setupContent() {
        pageKey = pageKey3;
    }

    /**
     * Clears the channel's cached data only when no listener remains for the key, this is the last
     * instance, and state was not saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
        //清理回调
        if (dataLoader != null) {
            String lk = ConcatHelper.concat(new StringBuilder(), channelId, "");
            dataLoader.removeListener(lk, pkAdapter);
            //如果没人听此频道的消息,如果进程没被杀,丢弃数据
            if (HomePageRequester.getListeners("" + channelId) == null) {
                if (pkAdapter != null) {
                    if (activeCount == 0) {
                        if (!instanceStateSaved) {
                            String dataTag = HomePageDataMgr.TAG;
                            HomePageDataMgr.Holder.INSTANCE.clearData(pkAdapter.dataKey);
                            pkAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        if (loadHandler != null) {
            // Removes pending results so none is handled after destruction.
            loadHandler.removeCallbacksAndMessages(null);
        }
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
    public RecyclerView.Adapter getAdapter() {
        return pkAdapter;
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
     * Returns early when views are missing or a refresh is already running. It scrolls to the top
     * first when called from the scroll listener.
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
        refreshLayout.post(new PKVideoRefreshRunnable(this));
    }
}
