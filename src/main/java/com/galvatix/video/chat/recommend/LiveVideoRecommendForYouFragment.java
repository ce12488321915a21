/*
 * Shows a two-column grid of recommended live rooms plus a horizontal top strip, both inside a
 * pull-to-refresh layout. Grid data lives in the shared HomePageDataMgr list under dataKey. Each
 * page request goes through requester.requestChannelFeed with mainHandler and this fragment as the
 * callback. The result arrives in onLoaded, which stops the page timer, ends the refresh
 * indicator, redraws the adapter, may chain another load and may tell the owning activity to show
 * a page. The top strip is filled separately through RecommendDataCallback. The host is reached by
 * casting hostCallback to RecommendFragmentBinder, and scrolling or picking a grid item pauses the
 * chat SDK of the room currently open.
 */
package com.galvatix.video.chat.recommend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.chat2.RecommendFragmentBinder;

import com.app.livesdk.databinding.RecommentForyouFragmentBinding;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.livesdk.ChatFraSdk;
import com.plusme.live.R;

import app.core3.AppManager;

import app.crypto.XorCodec;

import app.dialog9.ClickDispatcher;

import gender.GenderState;

import app.home2.HomePageRequester;
import app.home2.ProfileNavigator;

import java.nio.charset.StandardCharsets;

import app.livechat.TimedRefreshFragment;

import app.home.tab.ResultCallback;

import app.main.GameItem;

import app.refresh.PullRefreshLayout;

import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import app.ad.slot.ItemInfo;

import app.util.CryptoTables;
import app.util.StatsReporter;

import app.text.TextBuilder;

import app.album.task.TrackedClickListener;

/**
 * Acts as the feed result callback (onLoaded, onReset, onRefresh with a StatsReporter), as the
 * pull-to-refresh load callback and as the grid's item listener.
 */
public class LiveVideoRecommendForYouFragment extends TimedRefreshFragment implements ResultCallback, PullRefreshLayout.LoadCallback<RecyclerView>, AbsRecyclerViewAdapter.OnItemSelectedListener {
    public static final String TAG = "LiveVideoRecommendForYouFragment";
    public static final String PAGE_KEY = decode(new byte[]{}, new byte[]{111, 53});

    public RecommentForyouFragmentBinding binding;
    public RecommendForYouAdapter adapter;
    public RecommendForYouTopAdapter topAdapter;
    public HomePageRequester requester;
    /**
     * Receives each grid selection; the current room's chat SDK is paused only when this is set.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener forwardListener;
    /**
     * Every use casts this to RecommendFragmentBinder to reach the owning LiveRoomActivity, so any
     * other implementation would throw ClassCastException.
     */
    public HostCallback hostCallback;
    /**
     * Key of the shared HomePageDataMgr list this grid shows; it is also passed to every feed
     * request and to requester.addListener.
     */
    public final String dataKey = decode(new byte[]{22, 44}, new byte[]{46, 30});
    public long resumeTime = 0L;
    public String tabId;
    public String tabType;
    public StatsReporter statsReporter = new StatsReporter();
    /**
     * Set only by a pull-down refresh, so that the next onLoaded reports visible items once;
     * onRefresh(StatsReporter) clears it again.
     */
    public boolean needReport = false;

    public LiveVideoRecommendForYouFragment() {
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps, so 3 data bytes with a 2-byte key use key bytes 0, 1, 0. The key
        // must be non-empty whenever data is non-empty, otherwise key[0] throws.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Overwrites the caller's array in place, which is why each call site passes a freshly
            // built array.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void setupContent() {
        // Stores this page's key in the inherited pageKey field.
        pageKey = PAGE_KEY;
    }

    /**
     * Highlights the item in the adapter and scrolls the grid so that the given adapter position
     * is on screen.
     */
    public void selectItem(GameItem bda, int position) {
        if (this.adapter != null) {
            this.adapter.select(bda,position);
        }
        if (binding != null && binding.refreshLayout != null) {
            ((RecyclerView) binding.refreshLayout.getRefreshableView()).scrollToPosition(position);
        }
    }
    /**
     * Requests page 1 with 30 items as a fresh refresh; the timer started here is stopped in
     * onLoaded.
     */
    public final void loadFirstPage() {
        this.startPageTimer();
        this.requester.requestChannelFeed(mainHandler, this.tabId, this.tabType, this.dataKey, true, 1, 30,this);
    }

    @Override
    public void onRefresh(PullRefreshLayout<RecyclerView> refreshLayout) {
        // Only a user pull-down asks for exposure reporting; the first load in loadFirstPage does
        // not.
        this.needReport = true;
        this.startPageTimer();
        this.requester.requestChannelFeed(mainHandler, this.tabId, this.tabType, this.dataKey, true, 1, 30,this);
    }
    @Override
    public void onLoadMore(PullRefreshLayout<RecyclerView> refreshLayout) {
        this.startPageTimer();
        // Appends rather than replaces (refresh false), and asks HomePageDataMgr which page comes
        // next for this dataKey.
        this.requester.requestChannelFeed(mainHandler, this.tabId, this.tabType, this.dataKey, false,HomePageDataMgr.Holder.INSTANCE.getNextPage(dataKey), 30,this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every later view access goes through this binding, so onCreateView must have run first.
        binding = DataBindingUtil.inflate(inflater, R.layout.recomment_foryou_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.headerView.setOnClickListener(TrackedClickListener.TRACK_LIST);
        ((RecyclerView) binding.refreshLayout.getRefreshableView()).setLayoutManager(new GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false));
        binding.refreshLayout.setOnRefreshListener(this);
        // BOTH enables pull-down (onRefresh) and pull-up (onLoadMore) on the same layout.
        binding.refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        ((RecyclerView) binding.refreshLayout.getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE; scheduleRefresh gets true only when
                // scrolling stops, and any drag or fling also pauses the current room's chat SDK.
                if (newState == 0) {
                    scheduleRefresh(true);
                } else {
                    scheduleRefresh(false);
                    HostCallback callback = LiveVideoRecommendForYouFragment.this.hostCallback;
                    if (callback != null) {
                        LiveRoomFragment currentFragment = ((RecommendFragmentBinder) callback).owner.currentFragment;
                        if (currentFragment != null) {
                            ChatFraSdk chatSdk = currentFragment.chatSdk;
                            if (chatSdk != null) {
                                chatSdk.setPaused(true);
                            }
                        }
                    }
                }
            }
        });
        binding.actionView.setOnClickListener(new ClickDispatcher(this, 23));
        adapter = new RecommendForYouAdapter();
        adapter.itemListener = this;
        ((RecyclerView) binding.refreshLayout.getRefreshableView()).setAdapter(adapter);
        // Registers the adapter for data changes under dataKey; requester must already be
        // assigned, because it is used here without a null check.
        requester.addListener(dataKey, adapter);
        // Fetches the first page only when the shared list is empty, so a list already cached
        // under this key is shown without a new request.
        if(HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.LIVE_ROOM,dataKey).isEmpty()){
            loadFirstPage();
        }
        binding.topList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        topAdapter = new RecommendForYouTopAdapter();
        binding.topList.setAdapter(topAdapter);
        topAdapter.itemClickListener = new RecommendForYouTopAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ItemInfo item) {
                if (item != null) {
                    HostCallback callback = hostCallback;
                    if (callback != null) {
                        LiveRoomFragment currentFragment = ((RecommendFragmentBinder) callback).owner.currentFragment;
                        // Only react while no chat SDK is active in the current room
                        if (currentFragment == null || !currentFragment.isChatSdkActive()) {
                            String extra = item.extra;
                            // With no extra, the tap logs an event built from decoded strings and
                            // the item key, then opens that key's profile. With an extra, the
                            // extra is used to build a GameItem and a live room is started for it.
                            if (TextUtils.isEmpty(extra)) {
                                String key = item.key;
                                XorCodec codec = CryptoTables.tableL;
                                String first = codec.decode(new byte[]{}, new byte[]{});
                                String second = codec.decode(new byte[]{}, new byte[]{});
                                String third = codec.decode(new byte[]{}, new byte[]{});
                                StringBuilder builder = new StringBuilder();
                                TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, key);
                                StatsReporter.reportEvent(first, second, third,
                                        TextBuilder.buildDecoded(codec, new byte[]{-16}, new byte[]{-115, -23}, builder));
                                ProfileNavigator.openProfile(attachedActivity, key);
                            } else {
                                HostCallback callback1 = hostCallback;
                                if (callback1 != null) {
                                    ((RecommendFragmentBinder) callback1).owner.finish();
                                }
                                GameItem game = new GameItem("");
                                game.jsonHolder.access_vid(extra, 2);
                                game.reload();
                                LiveRoomFragment.startLiveRoom(attachedActivity, game, requester, null, 86);
                            }
                        }
                    }
                }
            }
        };
        // Requests the top-strip data; the result is handled by RecommendDataCallback, which posts
        // back to mainHandler.
        AppManager.service.showPopup(new RecommendDataCallback(this), 1, 20);
    }

    @Override
    public void onReset() {
        // Callbacks can arrive after the activity is gone, so the views are touched only while it
        // is alive.
        if (this.isActivityAlive()) {
            binding.refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onLoaded(Object obj) {
        if (this.isActivityAlive()) {
            // Only Message results are handled; any other object is ignored.
            if (obj instanceof Message) {
                Message msg = (Message) obj;
                this.stopPageTimer();
                binding.refreshLayout.onRefreshComplete();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Exposure is reported right after the grid is redrawn, so it sees the new rows.
                if (needReport) {
                    onRefresh(statsReporter);
                }
                if(msg != null && msg.obj instanceof HomePageRequester.LoadResult){
                    HomePageRequester.LoadResult loadResult = (HomePageRequester.LoadResult) msg.obj;
                    if(loadResult != null){
                        // A status of 5 ends handling here, skipping both auto load-more and the
                        // pending showPage step.
                        boolean emptyResult = loadResult.status == 5;
                        if(emptyResult) return;
                        // When the server reports more data and the tab config allows it, the next
                        // page is requested at once. Each such result triggers another request
                        // until hasMore is false.
                        boolean canLoadMore = loadResult.status == 1 && loadResult.hasMore;
                        if(canLoadMore){
                            boolean autoLoad = HomePageDataMgr.Holder.INSTANCE.getTabConfig(GenderState.getGenderCode()).isAutoLoadMore();
                            if (autoLoad) {
                                binding.refreshLayout.setRefreshing(true);
                                this.onLoadMore(binding.refreshLayout);
                            }
                        }
                        // After a refresh result, a page the host marked as pending is shown once
                        // at the selected grid position, or at 0 if nothing is selected, and the
                        // flag is cleared so later results do not show it again.
                        if(loadResult.refresh && this.hostCallback != null){
                            int homeItemPosition = 0;
                            if(this.adapter != null && this.adapter.selection != null){
                                homeItemPosition = this.adapter.selection.second;
                            }
                            LiveRoomActivity owner = ((RecommendFragmentBinder) this.hostCallback).owner;
                            if (owner.pendingShowPage) {
                                owner.pendingShowPage = false;
                                owner.showPage(homeItemPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(StatsReporter stats) {
        // Reports visible rows and exposure for the current scroll state, then clears needReport;
        // nothing is reported while the adapter is null.
        if (binding.refreshLayout.getRefreshableView() != null){
            if(adapter != null){
                stats.reportVisible(((RecyclerView)binding.refreshLayout.getRefreshableView()).getScrollState(), (RecyclerView)binding.refreshLayout.getRefreshableView(), HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.LIVE_ROOM,adapter.dataKey),PAGE_KEY);
                stats.reportExposure((byte)1, HomePageDataMgr.DataType.LIVE_ROOM,dataKey, ((RecyclerView)binding.refreshLayout.getRefreshableView()).getScrollState(), (RecyclerView)binding.refreshLayout.getRefreshableView(), HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.LIVE_ROOM, adapter.dataKey), 23, (byte)0,PAGE_KEY);
                needReport = false;
            }
        }
    }
    @Override
    public void onItemSelected(@Nullable GameItem bda, @Nullable Bitmap bitmap, int position) {
        // Forwarding and pausing the chat happen only when forwardListener is set, while the click
        // statistics below are reported in every case.
        if (this.forwardListener != null) {
            this.forwardListener.onItemSelected(bda,bitmap,position);
            HostCallback callback = this.hostCallback;
            if (callback != null) {
                LiveRoomFragment currentFragment = ((RecommendFragmentBinder) callback).owner.currentFragment;
                if (currentFragment != null) {
                    ChatFraSdk chatSdk = currentFragment.chatSdk;
                    if (chatSdk != null) {
                        chatSdk.setPaused(true);
                    }
                }
            }
        }
        // The status looked up for the item is passed into the click report along with the item's
        // id, host, room type and tag.
        byte status = StatsReporter.instance.getItemStatus(bda, (byte) 0);
        StatsReporter.instance.reportItemClick(PAGE_KEY, 23, bda.vid, bda.hostId, (short) bda.roomType, (byte) 1, StatsReporter.reportType(bda), StatsReporter.reportSubType(bda), status, bda.recommendTag, (byte) 2);
    }

    /**
     * Declares no methods; code in this class only ever uses it by casting to
     * RecommendFragmentBinder.
     */
    public interface HostCallback {
    }
}
