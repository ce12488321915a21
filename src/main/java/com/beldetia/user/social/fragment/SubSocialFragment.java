/*
 * Shows a refreshable two-column grid of items and banners inside a social tab page. requestData
 * sends up to two independent requests: page data through a HomePageResponseHandler that reports
 * back via uiHandler, and banner data through SubSocialBannerCallback. onCreateView registers the
 * adapter with dataManager under dataKey, and onDestroy removes it with the same pair. Tapping or
 * loading an item opens a live room through LiveRoomFragment and sends a click report through
 * tracker. hostActivity is set in onAttach and must be in place before onCreateView, which uses it
 * for the layout manager and adapter.
 */
package com.beldetia.user.social.fragment;

import social.SocialListener;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ImprovedSwipeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.beldetia.user.social.adapter.SubSocialFragmentAdapter;
import com.plusme.live.R;

import app.main.GridOffsetDecoration;
import app.main.GameItem;

import app.home2.HomePageRequester;
import app.home2.HomePageResponseHandler;

import java.nio.charset.StandardCharsets;

import app.request9.BannerRequest2;

import app.live.room.LiveRoomFragment;

import app.social.listeners.BannerClickListener;
import app.social.listeners.SubSocialRefreshListener;
import app.social.listeners.SubSocialRefreshRunnable;
import app.social.listeners.SubSocialScrollListener;

import listener.ItemLoadListener;

import app.network5.JsonRequestConfig;

import app.util.StatsReporter;

import app.home.tab.ResultCallback;

import app.util3.ScreenUtils;

public class SubSocialFragment extends HomeTabChildBaseFragment {

    /**
     * Passed to setupContent as workerThread and used as the tag on visibility and exposure
     * reports.
     */
    public static final String pageTag;
    /**
     * Key under which the adapter is registered with dataManager and under which exposures are
     * reported.
     */
    public static final String dataKey;

    static {
        // strings are stored XOR-masked with a short repeating key
        byte[] tag = {-36, 38, -19, 0, -32, 48, -26, 50, -29, 21, -3, 50, -24, 62, -22, 61, -5};
        byte[] tagKey = {-113, 83};
        // The same wrap-around XOR loop as the one for dataKey below: k returns to 0 after each
        // pass over the two-byte key.
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        pageTag = new String(tag, StandardCharsets.UTF_8);
        byte[] data = {-124, 47};
        byte[] dataMask = {-77, 30};
        // The data and its mask are both two bytes long, so each byte is XORed exactly once with
        // the mask byte at the same index.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= dataMask.length) {
                k = 0;
            }
            data[i] ^= dataMask[k];
        }
        dataKey = new String(data, StandardCharsets.UTF_8);
    }

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SubSocialFragmentAdapter adapter;
    /**
     * Set in onAttach and null before it; used for the grid layout manager, the adapter and
     * starting live rooms.
     */
    public Activity hostActivity;

    /**
     * True while a banner request is in flight; SubSocialBannerCallback clears it when the
     * response is handled on the main handler.
     */
    public boolean loading3 = false;

    public HomePageRequester dataManager;

    public SubSocialFragment() {
        dataManager = new HomePageRequester();
    }

    /**
     * The two requests do not depend on each other. Page data is requested only when loading is
     * false and checkLogin passes, and it sets loading. Banner data is requested whenever loading3
     * is false, even without a login, so one call can send both requests, one of them or neither.
     */
    public static void requestData(SubSocialFragment fragment) {
        if (!fragment.loading && fragment.checkLogin() && !fragment.loading) {
            fragment.loading = true;
            HomePageRequester requester = fragment.dataManager;
            Handler handler = fragment.uiHandler;
            ResultCallback callback = fragment.messageHandler;
            JsonRequestConfig request = new JsonRequestConfig(new HomePageResponseHandler(requester, handler, callback));
            HttpManager.getInstance().send(request);
        }
        if (!fragment.loading3) {
            fragment.loading3 = true;
            BannerRequest2 request = new BannerRequest2(11, new SubSocialBannerCallback(fragment));
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment.
     * Messages are dropped once the activity is no longer alive, and only what 101 reaches
     * onMessageResult.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    onMessageResult(msg);
                    break;

                default:
                    break;
            }
        }
    };

    public AbsRecyclerViewAdapter.OnItemSelectedListener itemListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem item, Bitmap bitmap, int pos) {
            // Items with no iconName are ignored on this path. Valid taps open the live room with
            // source 71, index -1 and the two values 100, then report a click of type 100.
            if (item != null && !TextUtils.isEmpty(item.iconName)) {
                LiveRoomFragment.startLiveRoomWithPosition(hostActivity, item, dataManager, bitmap, 71, -1, 100, 100);
                byte subType = tracker.getItemType(item, (byte) 0);
                byte[] event = {-80, 14, -127, 40, -116, 24, -118, 26, -113, 61, -111, 26, -124, 22, -122, 21, -105};
                byte[] key = {-29, 123};
                // The event name is unmasked with the same alternating two-byte XOR loop used
                // elsewhere.
                for (int i = 0, k = 0; i < event.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    event[i] ^= key[k];
                }
                tracker.reportClick(new String(event, StandardCharsets.UTF_8),
                        100, item.gameId, item.gameKey, (short) item.typeId, (byte) 2, StatsReporter.getReportTag(item),
                        StatsReporter.getReportExtra(item), subType, item.subType, (byte) 2);
            }
        }
    };

    /** Hands a tap on a game of a home card to the page's item load listener. */
    public static class GameCardListener implements SocialListener {
        public final SubSocialFragment fragment;

        public GameCardListener(SubSocialFragment fragment) {
            this.fragment = fragment;
        }

        public void onGameClick(GameItem item, Bitmap bitmap, int position) {
            fragment.itemLoadListener.onItemLoad(item, bitmap, position);
        }
    }

    public ItemLoadListener itemLoadListener = new ItemLoadListener() {
        @Override
        public void onItemLoad(GameItem item, Bitmap bmp, int position) {
            // Unlike itemListener, this path needs only a non-null item. It passes the adapter
            // position and the byte values 103, and reports the click as type 103.
            if (item != null) {
                LiveRoomFragment.startLiveRoomFromPage(hostActivity, item, dataManager, bmp, 71, position, (byte) 103, (byte) 103);
                byte subType = tracker.getItemType(item, (byte) 0);
                byte[] event = {-95, 1, -112, 39, -99, 23, -101, 21, -98, 50, -128, 21, -107, 25, -105, 26, -122};
                byte[] key = {-14, 116};
                for (int i = 0, k = 0; i < event.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    event[i] ^= key[k];
                }
                tracker.reportClick(new String(event, StandardCharsets.UTF_8),
                        103, item.gameId, item.gameKey, (short) item.typeId, (byte) 2, StatsReporter.getReportTag(item),
                        StatsReporter.getReportExtra(item), subType, item.subType, (byte) 2);
            }
        }
    };

    @Override
    public void onRefresh(StatsReporter reporter) {
        // Nothing is reported before onCreateView has created the list and adapter. Visibility and
        // exposure both use the same scroll state and item list.
        if (recyclerView != null && adapter != null) {
            reporter.reportVisible(recyclerView.getScrollState(), recyclerView, adapter.getItems(), pageTag);
            reporter.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, dataKey, recyclerView.getScrollState(), recyclerView, adapter.getItems(), 0, (byte) 0, pageTag);
        }
    }

    @Override
    public void setupContent() {
        pageKey = pageTag;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onMessageResult(Message msg) {
        super.onMessageResult(msg);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessageResult(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            // Built only on the first call; later calls return the cached view without adding a
            // second decoration, adapter or listener.
            contentView = inflater.inflate(R.layout.aiv, container, false);
            refreshLayout = contentView.findViewById(R.id.jjp);
            // Only an ImprovedSwipeLayout has refresh switched on here; any other
            // SwipeRefreshLayout still gets the refresh listener below.
            if (refreshLayout instanceof ImprovedSwipeLayout) {
                ImprovedSwipeLayout improvedSwipeLayout = (ImprovedSwipeLayout) refreshLayout;
                improvedSwipeLayout.setRefreshEnable(true);
                improvedSwipeLayout.setEnabled(true);
            }
            refreshLayout.setOnRefreshListener(new SubSocialRefreshListener(this));
            recyclerView = contentView.findViewById(R.id.ifv);
            int padding = ScreenUtils.dp2px(5.0F);
            // The decoration and the GridLayoutManager both use 2 columns; changing one without
            // the other would misplace the offsets.
            recyclerView.addItemDecoration(new GridOffsetDecoration(2, padding));
            recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            // A null item animator turns off RecyclerView item animations, so notifyDataSetChanged
            // redraws the items without animating them.
            recyclerView.setItemAnimator(null);
            adapter = new SubSocialFragmentAdapter(hostActivity);
            adapter.selectable = visibilityCheck;
            adapter.itemListener = itemListener;
            adapter.socialListener = new GameCardListener(this);
            recyclerView.setAdapter(adapter);
            adapter.offsetListener = new BannerClickListener(this);
            // Makes the adapter receive dataManager results for dataKey; onDestroy removes the
            // same key and adapter pair.
            dataManager.addListener(dataKey, adapter);
            recyclerView.addOnScrollListener(new SubSocialScrollListener(this));
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager != null) {
            // Matches the addListener call in onCreateView, so dataManager holds no reference to
            // this adapter after the fragment is destroyed.
            dataManager.removeListener(dataKey, adapter);
        }
        // The shared HomePageDataMgr entry under SubSocialFragmentAdapter.dataKey is cleared only
        // when instanceStateSaved is false and an adapter exists.
        if (adapter != null && !instanceStateSaved) {
            HomePageDataMgr.DataMgrHolder.INSTANCE.clearData(SubSocialFragmentAdapter.dataKey);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setLoading(boolean refresh) {
        // Skipped when the views are missing or a refresh is already showing. A refresh scrolls
        // back to the top before the runnable is queued on the refresh layout.
        if (recyclerView != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
            if (refresh) {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.post(new SubSocialRefreshRunnable(this));
        }
    }

    @Override
    public void showEmpty() {
        // No null check, so this needs onCreateView to have set refreshLayout.
        refreshLayout.post(new SubSocialRefreshRunnable(this));
    }

    public void resetState() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showContent(int pos) {
        // Calls before the adapter exists are dropped, not stored.
        if (adapter != null) {
            adapter.selectedPosition = pos;
        }
    }
}
