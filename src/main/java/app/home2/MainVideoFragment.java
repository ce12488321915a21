/*
 * Shows the home video feed as a two-column list with pull-to-refresh, and keeps it in sync with
 * the shared HomePageDataMgr cache. Loads go through requestData, which sets the inherited loading
 * flag and hands the static mainHandler4 to HomePageRequester. Results come back through
 * FragmentHandler.handleMessage to onMessageResult, which runs any reload deferred while busy and
 * may chain a second page via loadMoreIfNeeded. User refreshes, lifecycle callbacks and
 * EventCenter events all end in setLoading → startRefresh → fetchHomeData. The refreshing2,
 * pendingReload and needsReload flags connect those steps. Banner data is cached separately and a
 * banner request is sent at most once at a time through TaskManager2.
 */
package app.home2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ImprovedSwipeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.GameBannerCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.activity.adapter.MainVideoListAdapter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.main.MainActivity;
import app.main.StaggeredSpacingDecoration;

import app.live.ui2.UiUtils;

import app.live.ui3.PlaceholderHelper;
import app.live.ui3.StringHolder;

import app.live.room.LiveRoomFragment;

import app.util.StatsReporter;
import app.strings.StringCodecs;

import app.ui.listeners2.BitmapPostTask;
import app.ui.listeners2.BannerExposureListener;
import app.ui.listeners2.FeedRefreshListener;
import app.ui.listeners2.GameBannerListener;
import app.ui.listeners2.ItemAddListener;
import app.ui.listeners2.LiveEntryProvider;
import app.ui.listeners2.RefreshCheckTask;
import app.ui.listeners2.StaggeredScrollListener;
import app.ui.listeners2.VideoFeatureCardListener;

import app.homecard.HomeCard;
import app.cache4.PageEntry;
import app.connection.FileLogger;
import app.crypto.DecodeHelper;
import app.crypto.XorCodec;
import event.EventCenter;
import app.event.RefreshEvent;
import app.launch.EnterSourceManager;
import presenter.VideoPresenter;
import report.ReportManager;
import app.settings2.Flags;
import app.share3.AppConstants;
import app.signing.TokenSignRequest;
import app.stream.TrackEvent;
import app.task.banner.BannerCallback;
import app.task.banner.TaskManager2;
import app.text.TextBuilder;
import app.util3.ScreenUtils;

import banner.task.BannerManager;

import gender.GenderState;
import gender.LoginEvent;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import user.list.UserTag;

/**
 * Home-tab fragment for the video feed. Its view, adapter and request listener are built once in
 * onCreateView and reused on later calls.
 */
public class MainVideoFragment extends HomeTabBaseFragment {
    /**
     * Tag for every FileLogger call in this class, including those made by FragmentHandler. It is
     * set once in the static initializer.
     */
    public static String logTag3;
    /**
     * One handler on the main looper shared by all instances. onCreate binds it to the newest
     * instance through a weak reference, and onDestroy unbinds it.
     */
    public static FragmentHandler mainHandler4;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set to TRUE only by startRefresh just before it calls fetchHomeData, which reads and clears
     * it. A pull-to-refresh therefore keeps the current pageIndex, while other fetches reset it to
     * 1.
     */
    public Boolean refreshing2;
    /**
     * Sends the recommend requests and also serves as the adapter's requester. The adapter is
     * registered with it as a listener under a fixed key and removed in onDestroy.
     */
    public HomePageRequester dataLoader;
    public HomeTabFragment parentFragment;
    public MainVideoListAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public Activity activity;
    /**
     * Page number sent with each request. It starts at 0 and fetchHomeData sets it to 1 unless the
     * fetch came from startRefresh.
     */
    public int pageIndex;
    /**
     * Items waiting for an exposure report. onRefresh reports each non-null entry once and then
     * empties the list.
     */
    public List<GameItem> pendingItems;
    /**
     * Search keyword sent with every request. It starts empty and is replaced only by a
     * StringHolder event with non-empty text.
     */
    public String keyword;
    /**
     * When true, a refresh request that arrives while busy is queued in pendingReload, and
     * onResume starts a reload. The next load result clears it.
     */
    public boolean needsReload;
    /**
     * A reload that was asked for while a load or refresh was already running. onMessageResult
     * consumes it by starting a new load when the current result arrives.
     */
    public boolean pendingReload;
    public VideoPresenter tabCallback;
    /**
     * True between onResume and onStop, and also follows setUserVisibleHint. onRefresh reports
     * visible items only while it is true.
     */
    public boolean resumed;
    public int savedPosition;
    /**
     * Time in milliseconds set in onCreate. With loadTimeReported it lets the first result after
     * creation report a load time once.
     */
    public long createdTime;
    public boolean loadTimeReported;
    public AbsRecyclerViewAdapter.ItemImageListener itemListener;

    static {
        // The codec calls whose results are discarded have no effect here. Only the last decode is
        // kept, as the log tag.
        byte[] packed = {};
        XorCodec codec = StringCodecs.DEFAULT;
        codec.decode(packed, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        logTag3 = codec.decode(new byte[]{}, new byte[]{});

        // Created on the main looper, so handleMessage and the onMessageResult calls it forwards
        // run on the UI thread.
        mainHandler4 = new FragmentHandler(Looper.getMainLooper());
    }

    /**
     * Sets every flag to its idle state, so the first load sees loading, pending and reload flags
     * as false and pageIndex as 0.
     */
    public MainVideoFragment() {
        this.dataLoader = new HomePageRequester();
        this.pageIndex = 0;
        this.pendingItems = new ArrayList<>();
        this.keyword = "";
        this.needsReload = false;
        this.pendingReload = false;
        this.resumed = false;
        this.createdTime = 0L;
        this.loadTimeReported = false;
        // Click handler for feed items, given to the adapter in onCreateView. It opens the item,
        // then reports the click with the item's position.
        this.itemListener = new AbsRecyclerViewAdapter.ItemImageListener() {
            @Override
            public void onItemSelected(GameItem gameItem, Bitmap bitmap, int i) {
                String tag3 = MainVideoFragment.logTag3;
                StringBuilder sb3 = new StringBuilder();

                byte[] a0 = {};
                byte[] b0 = {-77, -9};
                int i0, j0;
                for (i0 = 0, j0 = 0; i0 < 11; i0++, j0++) {
                    if (j0 >= 2) j0 = 0;
                    a0[i0] ^= b0[j0];
                }
                FileLogger.logEvent(tag3, sb3.append(new String(a0, StandardCharsets.UTF_8)).append(MainVideoFragment.this.buildThreadTag()).toString());

                // Items with an empty iconName are not opened, but their click is still reported
                // below.
                if (!TextUtils.isEmpty(gameItem.iconName)) {
                    // When isCommonsReady is true, the item and its bitmap go to BitmapPostTask.
                    // Otherwise the live room is opened directly, with the enter source looked up
                    // for this fragment.
                    boolean isSuccess = MainVideoFragment.this.isCommonsReady();
                    if (isSuccess) {
                        BitmapPostTask task = new BitmapPostTask(MainVideoFragment.this, gameItem, bitmap);
                        task.postUpdate(true);
                    } else {
                        int enterSource = EnterSourceManager.Holder.INSTANCE.getEnterSource(MainVideoFragment.this, LiveEntryProvider.INSTANCE);
                        Activity act = MainVideoFragment.this.activity;
                        // The integer and -1 flags are fixed for every click from this feed. The
                        // bitmap is passed along so the room can show it while it loads.
                        LiveRoomFragment.startLiveRoomWithFlag(act, gameItem, MainVideoFragment.this.dataLoader, bitmap, 1, -1, 1, 1, -1, enterSource);
                    }
                }

                // Live flag for the item, with (byte) 0 as the value passed for the fallback. It
                // goes into the click report with the item's PK and broadcast states.
                byte liveFlag = MainVideoFragment.this.tracker.getLiveFlag(gameItem, (byte) 0);
                StatsReporter tracker = MainVideoFragment.this.tracker;
                byte[] a7 = {};
                byte[] b7 = {-127, 81};
                int i7, j7;
                for (i7 = 0, j7 = 0; i7 < a7.length; i7++, j7++) {
                    if (j7 >= b7.length) j7 = 0;
                    a7[i7] ^= b7[j7];
                }
                String clickKey = new String(a7, StandardCharsets.UTF_8);

                int type = 1;
                String gameId = gameItem.gameId;
                String gameKey = gameItem.gameKey;
                byte[] a9 = {-73};
                byte[] b9 = {-122, 4};
                int i9, j9;
                for (i9 = 0, j9 = 0; i9 < a9.length; i9++, j9++) {
                    if (j9 >= b9.length) j9 = 0;
                    a9[i9] ^= b9[j9];
                }
                String positionKey = new String(a9, StandardCharsets.UTF_8);

                // The position argument combines a decoded prefix with the adapter position i
                // through StatsReporter.formatPosition.
                tracker.reportItemClick(clickKey, type, gameId, gameKey, StatsReporter.formatPosition(positionKey, i), (byte) 2,
                        StatsReporter.getPkState(gameItem), StatsReporter.getBroadcastState(gameItem), liveFlag, gameItem.subType,
                        (byte) 2);
            }
        };
        // Boxed Boolean, so fetchHomeData can unbox it with booleanValue. It must never be left
        // null.
        this.refreshing2 = Boolean.FALSE;

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a = {};
        byte[] b = {-128, 85};
        int i, j;
        for (i = 0, j = 0; i < a.length; i++, j++) {
            if (j >= b.length) j = 0;
            a[i] ^= b[j];
        }
        FileLogger.logEvent(tag, sb.append(new String(a, StandardCharsets.UTF_8)).append(buildThreadTag()).toString());
    }

    @Override
    public void showEmpty() {
        // While the shared data manager is busy, a load is already under way, so an empty state
        // does not start another.
        if (HomePageDataMgr.Holder.INSTANCE.busy) {
            return;
        }
        setLoading(true);
    }

    /**
     * Stores the card source flag on the adapter. Before onCreateView has built the adapter, the
     * call does nothing.
     */
    @Override
    public void showContent(int flag) {
        MainVideoListAdapter adapter;

        adapter = this.adapter;
        if (adapter != null) {
            adapter.cardSource = flag;
        }
    }

    /**
     * Records enter type 2 for reporting, then stores the banner in the shared data manager under
     * a fixed key. The adapter reads it from there after the next notifyDataSetChanged.
     */
    public final void cacheBanner(BannerData bannerData) {
        int reportType;
        HomePageDataMgr inst;

        reportType = 2;
        ReportManager.getInstance().setEnterType(reportType);

        inst = HomePageDataMgr.Holder.INSTANCE;
        byte[] keyBytes = {-84};
        byte[] keyXor = {-99, 19};
        int ki, kki;
        for (ki = 0, kki = 0; ki < keyBytes.length; ki++, kki++) {
            if (kki >= keyXor.length) kki = 0;
            keyBytes[ki] ^= keyXor[kki];
        }
        inst.putData(new String(keyBytes, StandardCharsets.UTF_8), bannerData);
    }

    /**
     * Fetches the next page after a refresh result. It runs only when no load is running, more
     * data exists, and the page stored for the tab key is exactly 2.
     */
    public final void loadMoreIfNeeded() {
        boolean loading;
        boolean hasMore;
        HomePageDataMgr inst;
        int tabCount;

        loading = this.loading;
        if (loading) {
            return;
        }
        hasMore = this.hasMore;
        if (!hasMore) {
            return;
        }

        inst = HomePageDataMgr.Holder.INSTANCE;
        byte[] tabDataTypeBytes = {-50};
        byte[] tabDataTypeXorKey = {-1, 20};
        int ti, tki;
        for (ti = 0, tki = 0; ti < tabDataTypeBytes.length; ti++, tki++) {
            if (tki >= tabDataTypeXorKey.length) tki = 0;
            tabDataTypeBytes[ti] ^= tabDataTypeXorKey[tki];
        }
        String tabDataLabel = new String(tabDataTypeBytes, StandardCharsets.UTF_8);
        tabCount = inst.getPage(tabDataLabel);

        // With any other page value, for example 1 right after fetchHomeData stores it, nothing is
        // requested. A value of 2 sends a non-refresh request with count 2, page size 20 and tab
        // type 4.
        if (tabCount == 2) {
            requestData(false, tabCount, 20, 4, false);
        }
    }

    /**
     * Single entry point for feed requests. If a load is already running it only records
     * pendingReload (when notifyActivity is set), so two requests never run at once.
     */
    public void requestData(boolean refresh, int count, int pageSize, int tabType, boolean notifyActivity) {
        HomePageDataMgr inst;
        int gender;
        HomePageRequester req;
        int tc;

        if (this.loading) {
            if (notifyActivity) {
                this.pendingReload = true;
            }
            return;
        }

        if (refresh) {
            inst = HomePageDataMgr.Holder.INSTANCE;
            // A refresh empties loadedKeys first, so keys from the previous list do not carry over
            // into the new one.
            inst.loadedKeys.clear();
        }

        // Set before sending so that any call arriving before the result is turned away at the
        // guard above.
        this.loading = true;
        req = this.dataLoader;
        tc = this.pageIndex;
        gender = GenderState.getGenderCode();

        // Results are posted to the static mainHandler4, which forwards them to whichever instance
        // is bound at that time.
        req.requestRecommend(mainHandler4, refresh, count, pageSize, tabType, tc, gender, this.keyword, this.messageHandler);
    }

    /**
     * Starts a first-page load of the home feed and, separately, a banner request. notifyActivity
     * decides whether a call made while busy is remembered as pendingReload.
     */
    public final void fetchHomeData(boolean notifyActivity) {
        HomePageDataMgr inst;
        int tabCount;

        XorCodec codec = StringCodecs.DEFAULT;
        FileLogger.logEvent(logTag3, codec.decode(new byte[]{}, new byte[]{}) + buildThreadTag());

        // Reads and clears the pull-refresh marker in one step, so only the fetch that
        // startRefresh triggers skips the pageIndex reset.
        boolean wasRefreshing = this.refreshing2.booleanValue();
        this.refreshing2 = Boolean.FALSE;
        if (!wasRefreshing) {
            this.pageIndex = 1;
        }

        StringBuilder sb = new StringBuilder();
        DecodeHelper.appendDecoded(codec, new byte[]{}, new byte[]{}, sb, 1);
        FileLogger.logEvent(logTag3, sb.append(codec.decode(new byte[]{}, new byte[]{})).append(this.loading)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(buildThreadTag()).toString());

        if (this.loading) {
            if (notifyActivity) {
                this.pendingReload = true;
            }
        } else {
            // A fresh first-page load assumes more pages may follow, which lets loadMoreIfNeeded
            // work again.
            this.hasMore = true;

            inst = HomePageDataMgr.Holder.INSTANCE;
            // Stores page 1 and then reads it back, so the count passed to requestData comes from
            // the shared manager rather than a local constant.
            inst.setPage(codec.decode(new byte[]{}, new byte[]{}), 1);
            tabCount = inst.getPage(codec.decode(new byte[]{}, new byte[]{}));

            requestData(true, tabCount, 20, 1, notifyActivity);
        }

        // only one banner request may run at a time
        TaskManager2 taskManager = TaskManager2.InstanceHolder.instance;
        if (taskManager.requesting.compareAndSet(false, true)) {
            // The banner URL is the app base URL followed by a decoded path. The request is signed
            // through TokenSignRequest and its callback holds the TaskManager2 that owns the
            // requesting flag.
            StringBuilder baseUrlBuilder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] bannerPathBytes = {};
            byte[] bannerXor = {-35, 98};
            int j5, k5;
            for (j5 = 0, k5 = 0; j5 < 20; j5++, k5++) {
                if (k5 >= 2) k5 = 0;
                bannerPathBytes[j5] ^= bannerXor[k5];
            }
            String requestUrl = baseUrlBuilder.append(new String(bannerPathBytes, StandardCharsets.UTF_8)).toString();

            BannerCallback bannerCB = new BannerCallback(taskManager);
            TokenSignRequest tsRequest = new TokenSignRequest(requestUrl, bannerCB);
            HttpManager.getInstance().send(tsRequest);
        }
    }

    /**
     * Shows the refresh spinner and starts a first-page fetch, unless a refresh or load is already
     * running. In that case, when needsReload is set, it queues pendingReload so the reload runs
     * after the current result.
     */
    public void startRefresh(int keepOldCache) {
        boolean refreshing;
        boolean loading;
        StringBuilder sb;
        String tag;

        // The spinner's own state is checked first, so a second pull or event during a refresh
        // does not send a duplicate request.
        refreshing = this.refreshLayout.isRefreshing();
        if (refreshing) {
            if (this.needsReload) {
                this.pendingReload = true;
                tag = logTag3;
                byte[] loadMoreFlagBytes = {};
                byte[] loadMoreFlagXorKey = {-69, 81};
                int mi0, mki;
                for (mi0 = 0, mki = 0; mi0 < loadMoreFlagBytes.length; mi0++, mki++) {
                    if (mki >= loadMoreFlagXorKey.length) mki = 0;
                    loadMoreFlagBytes[mi0] ^= loadMoreFlagXorKey[mki];
                }
                String loadMoreFlagKey = new String(loadMoreFlagBytes, StandardCharsets.UTF_8);
                FileLogger.logEvent(tag, loadMoreFlagKey);
            }
            return;
        }

        loading = this.loading;
        if (loading) {
            if (this.needsReload) {
                this.pendingReload = true;
                tag = logTag3;
                byte[] refreshFlagBytes = {};
                byte[] refreshFlagXorKey = {-122, -4};
                int rfi0, rfkj;
                for (rfi0 = 0, rfkj = 0; rfi0 < refreshFlagBytes.length; rfi0++, rfkj++) {
                    if (rfkj >= refreshFlagXorKey.length) rfkj = 0;
                    refreshFlagBytes[rfi0] ^= refreshFlagXorKey[rfkj];
                }
                String refreshFlagKey = new String(refreshFlagBytes, StandardCharsets.UTF_8);
                FileLogger.logEvent(tag, refreshFlagKey);
            }
            return;
        }

        // Must be set before fetchHomeData, which reads it to keep pageIndex for a pull refresh.
        this.refreshing2 = Boolean.TRUE;
        this.refreshLayout.setRefreshing(true);
        this.fetchHomeData(false);

        tag = logTag3;
        sb = new StringBuilder();
        byte[] tabDataBytes = {};
        byte[] tabXorKey = {-17, 78};
        int oi6, oi6Key;
        for (oi6 = 0, oi6Key = 0; oi6 < tabDataBytes.length; oi6++, oi6Key++) {
            if (oi6Key >= tabXorKey.length) oi6Key = 0;
            tabDataBytes[oi6] ^= tabXorKey[oi6Key];
        }
        String tabPreKey = new String(tabDataBytes, StandardCharsets.UTF_8);

        // keepOldCache is only written to the log here. setLoading always passes 3.
        StringBuilder tabInt = sb.append(tabPreKey).append(keepOldCache);
        byte[] tabPostfix = {20};
        byte[] tabPostfixXorKey = {73, 34};
        int ti, tki;
        for (ti = 0, tki = 0; ti < tabPostfix.length; ti++, tki++) {
            if (tki >= tabPostfixXorKey.length) tki = 0;
            tabPostfix[ti] ^= tabPostfixXorKey[tki];
        }
        TextBuilder.appendAndLog(tabInt, new String(tabPostfix, StandardCharsets.UTF_8), tag);
    }

    /**
     * Page name used by the base class, built from decoded bytes.
     */
    @Override
    public String getPageName() {
        byte[] pageBytes = {};
        byte[] pageXorKey = {-62, 33};
        int pi, pki;
        for (pi = 0, pki = 0; pi < pageBytes.length; pi++, pki++) {
            if (pki >= pageXorKey.length) pki = 0;
            pageBytes[pi] ^= pageXorKey[pki];
        }
        return new String(pageBytes, StandardCharsets.UTF_8);
    }

    /**
     * Sends the page reports for this tab. It needs both the list view and the adapter, so it does
     * nothing before onCreateView.
     */
    @Override
    public void onRefresh(StatsReporter reporter) {
        RecyclerView view = this.recyclerView;
        if (view != null) {
            MainVideoListAdapter adapter = this.adapter;
            if (adapter != null) {
                // Visible-item reporting only happens while the tab is resumed or visible. The
                // page-show, exposure and list reports below run either way.
                if (this.resumed) {
                    int position = this.savedPosition;
                    List<PageEntry> cards = adapter.getCardItems();
                    byte[] visibleBytes = {};
                    byte[] visibleXor = {33, 84};
                    int vi, vki;
                    for (vi = 0, vki = 0; vi < visibleBytes.length; vi++, vki++) {
                        if (vki >= visibleXor.length) vki = 0;
                        visibleBytes[vi] ^= visibleXor[vki];
                    }
                    reporter.reportVisibleItems(position, view, cards, new String(visibleBytes, StandardCharsets.UTF_8));
                }

                HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
                byte[] pageBytes = {38};
                XorCodec codec = StringCodecs.DEFAULT;
                // Page show report for the HOME_PAGE data type. It passes savedPosition, the list
                // view and the adapter's current card items, so it reflects what is on screen at
                // this moment.
                reporter.reportPageShow((byte) 1, type, codec.decode(pageBytes, new byte[]{}), this.savedPosition, this.recyclerView,
                        this.adapter.getCardItems(), 1, (byte) 0, codec.decode(new byte[]{}, new byte[]{}));

                List<GameItem> items = this.pendingItems;
                String source = codec.decode(new byte[]{}, new byte[]{});
                if (items != null) {
                    // Null entries are skipped. Each remaining item reports its own exposure id,
                    // game id, type and extra data.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null) {
                            reporter.reportExposure(items.get(i).exposureId, items.get(i).gameId, items.get(i).exposureType,
                                    items.get(i).exposureExtra, source);
                        }
                    }
                }

                byte[] listBytes = {31};
                byte[] listXor = {46, -80};
                int li, lki;
                for (li = 0, lki = 0; li < listBytes.length; li++, lki++) {
                    if (lki >= listXor.length) lki = 0;
                    listBytes[li] ^= listXor[lki];
                }
                String listKey = new String(listBytes, StandardCharsets.UTF_8);
                List<GameItem> reportItems = this.pendingItems;
                byte[] extraBytes = {};
                byte[] extraXor = {-112, -8};
                int ei, eki;
                for (ei = 0, eki = 0; ei < extraBytes.length; ei++, eki++) {
                    if (eki >= extraXor.length) eki = 0;
                    extraBytes[ei] ^= extraXor[eki];
                }
                // The whole pending list is also reported in one call with the fixed code 110,
                // before the list is cleared below.
                reporter.reportItemList((byte) 1, listKey, reportItems, 110, (byte) 0, new String(extraBytes, StandardCharsets.UTF_8));

                // Clearing the list after reporting keeps each item from being reported again on
                // the next onRefresh.
                List<GameItem> reported = this.pendingItems;
                if (reported != null) {
                    reported.clear();
                }
            }
        }
    }

    /**
     * Sets the inherited pageKey from decoded bytes.
     */
    @Override
    public void setupContent() {
        byte[] keyBytes = {};
        byte[] keyXorKey = {-124, 79};
        int ki, kki;
        for (ki = 0, kki = 0; ki < keyBytes.length; ki++, kki++) {
            if (kki >= keyXorKey.length) kki = 0;
            keyBytes[ki] ^= keyXorKey[kki];
        }
        this.pageKey = new String(keyBytes, StandardCharsets.UTF_8);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] threadTagBytes = {};
        byte[] xorKey = {52, -86};
        int i, ki;
        for (i = 0, ki = 0; i < threadTagBytes.length; i++, ki++) {
            if (ki >= xorKey.length) ki = 0;
            threadTagBytes[i] ^= xorKey[ki];
        }
        String threadKey = new String(threadTagBytes, StandardCharsets.UTF_8);
        FileLogger.logEvent(tag, sb.append(threadKey).append(buildThreadTag()).toString());

        // Registering here and unregistering in onDestroy keeps event delivery limited to the
        // fragment's lifetime.
        EventCenter.getDefault().register(this);
        // Rebinding the shared handler makes this instance the one that receives load results.
        mainHandler4.bindFragment(this);
        // The start time for the one-time load-duration report in onMessageResult.
        this.createdTime = System.currentTimeMillis();
    }

    /**
     * Builds the view hierarchy only the first time, when contentView is null. Later calls reuse
     * the same view, adapter and decorations, so listeners and decorations are not added twice.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        SwipeRefreshLayout srl;
        RecyclerView rv;
        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a0 = {};
        byte[] b0 = {-41, 104};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
            if (j0 >= b0.length) j0 = 0;
            a0[i0] ^= b0[j0];
        }
        sb.append(new String(a0, StandardCharsets.UTF_8));
        String suffix = this.buildThreadTag();
        FileLogger.logEvent(tag, sb.append(suffix).toString());

        view = this.contentView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.anq, viewGroup, false);
            this.contentView = view;

            tag = logTag3;
            sb = new StringBuilder();
            byte[] t1 = {};
            byte[] x1 = {-16, 49};
            int i1, j1;
            for (i1 = 0, j1 = 0; i1 < 8; i1++, j1++) {
                if (j1 >= 2) j1 = 0;
                t1[i1] ^= x1[j1];
            }
            sb.append(new String(t1, StandardCharsets.UTF_8));
            suffix = this.buildThreadTag();
            FileLogger.logEvent(tag, sb.append(suffix).toString());

            // The activity is captured here because the adapter and the live-room launch use it.
            this.activity = this.getActivity();

            srl = (SwipeRefreshLayout) view.findViewById(R.id.jjp);
            this.refreshLayout = srl;
            // This swipe subclass also needs refreshing turned on explicitly, beyond setEnabled.
            if (srl instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) this.refreshLayout).setEnabled(true);
                ((ImprovedSwipeLayout) this.refreshLayout).setRefreshEnable(true);
            }
            this.refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));

            rv = (RecyclerView) view.findViewById(R.id.ccz);
            this.recyclerView = rv;

            MainVideoListAdapter adapter = new MainVideoListAdapter(this.activity);
            this.adapter = adapter;

            // The adapter and the fragment share one requester. The adapter also listens on it
            // under a fixed key, so it receives data changes directly.
            HomePageRequester req = adapter.requester = this.dataLoader;
            adapter.itemListener = this.itemListener;
            adapter.selectable = this.visibilityCheck;
            adapter.operationListener = new VideoFeatureCardListener(this);
            adapter.gameBannerListener = new ItemAddListener(this);
            adapter.interactiveGameListener = new GameBannerListener(this);
            byte[] l1 = {-19};
            byte[] l2 = {-36, -14};
            int m1, n1;
            for (m1 = 0, n1 = 0; m1 < l1.length; m1++, n1++) {
                if (n1 >= l2.length) n1 = 0;
                l1[m1] ^= l2[n1];
            }
            String listenerKey = new String(l1, StandardCharsets.UTF_8);
            req.addListener(listenerKey, this.adapter);

            // The staggered layout uses 2.5dp side padding, two vertical columns and gap strategy
            // 0, with 5dp spacing. The plain layout is a two-span grid with 5dp column spacing.
            boolean isPkMode = CommonsSDK.useStaggeredLayout();
            if (isPkMode) {
                int padding = ScreenUtils.dpToPixelsRounded(2.5f);
                this.recyclerView.setPadding(padding, 0, padding, 0);
                StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(2, 1);
                this.layoutManager = slm;
                // Gap strategy 0 turns off item reshuffling to fill column gaps, so items keep
                // their columns while scrolling.
                slm.setGapStrategy(0);
                this.recyclerView.setLayoutManager(this.layoutManager);
                int topSpacing = ScreenUtils.dpToPixelsRounded(5.0f);
                int sideSpacing = ScreenUtils.dpToPixelsRounded(5.0f);
                StaggeredSpacingDecoration decoration = new StaggeredSpacingDecoration(2, sideSpacing, topSpacing);
                this.recyclerView.addItemDecoration(decoration);
            } else {
                this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
                int spacing = ScreenUtils.dpToPixelsRounded(5.0f);
                ColumnSpacingDecoration vsd = new ColumnSpacingDecoration(2, spacing);
                this.recyclerView.addItemDecoration(vsd);
            }

            this.recyclerView.setAdapter(this.adapter);
            // Turning off the item animator means notifyDataSetChanged redraws items without
            // change animations.
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.addOnScrollListener(new StaggeredScrollListener(this));

            // parentFragment is set only when the host is MainActivity and its current fragment is
            // a HomeTabFragment. Otherwise it stays unchanged.
            Activity host = this.attachedActivity;
            Fragment parent;
            if (host instanceof MainActivity) {
                parent = ((MainActivity) host).currentFragment;
            } else {
                parent = null;
            }
            if (parent != null && parent instanceof HomeTabFragment) {
                this.parentFragment = (HomeTabFragment) parent;
            }
        }

        tag = logTag3;
        byte[] s0 = {};
        XorCodec codec = StringCodecs.DEFAULT;
        FileLogger.logEvent(tag, codec.decode(s0, new byte[]{}) + bundle + codec.decode(new byte[]{}, new byte[]{}) + this.buildThreadTag());

        // On restore with items already in the adapter, a redraw is enough. Any other case,
        // including a reused view with no saved bundle, goes through the full setup below.
        if (bundle != null && this.adapter != null && this.adapter.getHomeItems() != null && this.adapter.getHomeItems().size() > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            // RefreshCheckTask is posted to the swipe layout, so it runs after this view has been
            // attached and laid out.
            this.refreshLayout.post(new RefreshCheckTask(this));

            // The banner currently held by BannerManager is cached now, so the first frame can
            // show it before the banner request finishes.
            BannerData banner = BannerManager.getInstance().banner;
            this.cacheBanner(banner);
            this.adapter.bannerSlideListener = new BannerExposureListener(this);

            HomePageDataMgr inst = HomePageDataMgr.Holder.INSTANCE;
            String dataType = codec.decode(new byte[]{}, new byte[]{});

            BannerManager bm = BannerManager.getInstance();
            ArrayList<GameItem> items;
            synchronized (bm) {
                items = bm.items;
            }

            // The shared manager is seeded with BannerManager's items only when it holds none for
            // this key, so existing data is never replaced. For example, three manager items and
            // an empty slot give three HOME_PAGE entries.
            if (items != null && !items.isEmpty()) {
                if (inst.getItemCount(dataType) <= 0) {
                    inst.clearData(dataType);
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        inst.addItem(HomePageDataMgr.DataType.HOME_PAGE, dataType, items.get(i));
                    }
                }
            }

            RecyclerView.Adapter mv = this.adapter;
            if (mv != null) {
                mv.notifyDataSetChanged();
            }
        }

        return this.contentView;
    }

    /**
     * Unregisters from events, detaches the shared handler and drops its queued messages, then
     * clears this page's cached data unless state was saved, and removes the adapter listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a0 = {};
        byte[] b0 = {-79, -9};
        int i, ki;
        for (i = 0, ki = 0; i < a0.length; i++, ki++) {
            if (ki >= b0.length) ki = 0;
            a0[i] ^= b0[ki];
        }
        String key = new String(a0, StandardCharsets.UTF_8);
        sb.append(key);
        String threadTag = this.buildThreadTag();
        FileLogger.logEvent(tag, sb.append(threadTag).toString());

        EventCenter.getDefault().unregister(this);
        // removeCallbacksAndMessages(null) clears every pending message on the shared handler, so
        // results still in the queue are discarded.
        FragmentHandler handler = mainHandler4;
        if (handler != null) {
            handler.bindFragment(null);
            mainHandler4.removeCallbacksAndMessages(null);
        }

        MainVideoListAdapter adapterObj = this.adapter;
        // When instance state was saved, the cache is kept so a restored fragment finds its items
        // and takes the notify-only path in onCreateView.
        if (adapterObj != null && !this.instanceStateSaved) {
            HomePageDataMgr inst = adapterObj.homePageDataMgr;
            byte[] a0t = {-124};
            byte[] b0t = {-75, -82};
            int i0t, j0t;
            for (i0t = 0, j0t = 0; i0t < a0t.length; i0t++, j0t++) {
                if (j0t >= b0t.length) j0t = 0;
                a0t[i0t] ^= b0t[j0t];
            }
            String key2 = new String(a0t, StandardCharsets.UTF_8);
            // The page entry, item entry and page counter under this key are all removed, so the
            // next load starts from empty.
            inst.pageCache.remove(key2);
            inst.itemCache.remove(key2);
            inst.clearPage(key2);
            adapterObj.notifyDataSetChanged();
            RecyclerView.Adapter a = this.adapter;
            a.notifyDataSetChanged();
        }

        HomePageRequester req = this.dataLoader;
        if (req != null) {
            byte[] k = {9};
            byte[] kb = {56, 127};
            int jk, kk;
            for (jk = 0, kk = 0; jk < k.length; jk++, kk++) {
                if (kk >= kb.length) kk = 0;
                k[jk] ^= kb[kk];
            }
            String kbKey = new String(k, StandardCharsets.UTF_8);
            req.removeListener(kbKey, this.adapter);
        }

        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Refreshes the list when a non-null UserTag event arrives, so user tags shown on cards
     * update.
     */
    public void onEventMainThread(UserTag userTag) {
        if (userTag == null) {
            return;
        }

        RecyclerView.Adapter a = this.adapter;
        if (a != null) {
            a.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a0 = {};
        byte[] b0 = {121, 37};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
            if (j0 >= b0.length) j0 = 0;
            a0[i0] ^= b0[j0];
        }
        sb.append(new String(a0, StandardCharsets.UTF_8));
        String suffix = this.buildThreadTag();
        FileLogger.logEvent(tag, sb.append(suffix).toString());
    }

    /**
     * Marks the tab resumed and, if a reload is flagged, starts it now that the fragment is on
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a0 = {};
        byte[] b0 = {-116, -74};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
            if (j0 >= b0.length) j0 = 0;
            a0[i0] ^= b0[j0];
        }
        sb.append(new String(a0, StandardCharsets.UTF_8));
        String suffix = this.buildThreadTag();
        FileLogger.logEvent(tag, sb.append(suffix).toString());

        if (this.needsReload) {
            setLoading(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a0 = {};
        byte[] b0 = {-65, -7};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
            if (j0 >= b0.length) j0 = 0;
            a0[i0] ^= b0[j0];
        }
        sb.append(new String(a0, StandardCharsets.UTF_8));
        String suffix = this.buildThreadTag();
        FileLogger.logEvent(tag, sb.append(suffix).toString());
    }

    /**
     * Clears resumed, so onRefresh skips visible-item reporting while stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.resumed = false;

        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] a0 = {};
        byte[] b0 = {108, 73};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
            if (j0 >= b0.length) j0 = 0;
            a0[i0] ^= b0[j0];
        }
        sb.append(new String(a0, StandardCharsets.UTF_8));
        String suffix = this.buildThreadTag();
        FileLogger.logEvent(tag, sb.append(suffix).toString());
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    /**
     * Tracks visibility in resumed and starts or stops banner playback to match, so a hidden tab
     * does not keep cycling its banner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.resumed = isVisibleToUser;

        if (this.adapter != null) {
            if (this.adapter.getItemCount() > 0) {
                int position = 0;
                // Only the holder at adapter position 0 is checked, since a banner card can only
                // appear at the top of the list. If that position is not laid out, the holder is
                // null and both checks fail.
                RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder instanceof BannerCard.BannerCardHolder) {
                    ((BannerCard.BannerCardHolder) holder).banner.setPlaying(isVisibleToUser);
                }
                if (holder instanceof GameBannerCard.GameBannerCardHolder) {
                    ((GameBannerCard.GameBannerCardHolder) holder).banner.setPlaying(isVisibleToUser);
                }
            }
        }

        // Each time the tab becomes visible, a tab-show event with code 100 is reported.
        if (isVisibleToUser) {
            StatsReporter.reportTabShow(100, "");
        }
    }

    /**
     * Handles a result from the requester after the base class has seen it: it reports the first
     * load time once, then either runs a deferred reload or clears needsReload and may chain a
     * second page.
     */
    @Override
    public void onMessageResult(Message message) {
        super.onMessageResult(message);

        // The report needs a start time from onCreate. loadTimeReported is set even when the
        // elapsed time is not positive, so the report is tried at most once per instance.
        if (!this.loadTimeReported && this.createdTime != 0L) {
            long elapsed = System.currentTimeMillis() - this.createdTime;
            if (elapsed > 0) {
                byte[] a0 = {};
                byte[] b0 = {81, -84};
                int i0, j0;
                for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
                    if (j0 >= b0.length) j0 = 0;
                    a0[i0] ^= b0[j0];
                }
                String trackName = new String(a0, StandardCharsets.UTF_8);
                TrackEvent te = new TrackEvent(trackName);

                a0 = new byte[]{};
                b0 = new byte[]{-90, -21};
                for (i0 = 0, j0 = 0; i0 < a0.length; i0++, j0++) {
                    if (j0 >= b0.length) j0 = 0;
                    a0[i0] ^= b0[j0];
                }
                String elapsedKey = new String(a0, StandardCharsets.UTF_8);
                // Duration in milliseconds between onCreate and the first result. For example, a
                // create at 1000 and a result at 1850 report 850.
                te.putLong(elapsedKey, elapsed);
                te.track2();
            }
            this.loadTimeReported = true;
        }

        if (message == null) {
            return;
        }

        Object obj = message.obj;
        if (obj instanceof HomePageRequester.LoadResult) {
            HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) obj;
            // A reload requested during the load that just finished now runs through setLoading.
            // needsReload stays set until a result arrives with nothing pending.
            if (this.pendingReload) {
                this.pendingReload = false;
                String tag = logTag3;
                byte[] a = {};
                byte[] b = {-82, 98};
                int i, j;
                for (i = 0, j = 0; i < a.length; i++, j++) {
                    if (j >= b.length) j = 0;
                    a[i] ^= b[j];
                }
                String key = new String(a, StandardCharsets.UTF_8);
                FileLogger.logEvent(tag, key);
                this.setLoading(true);
            } else {
                // needsReload is cleared and, if a tab callback exists, the tab is told to clear
                // its flag for this page.
                if (this.needsReload) {
                    this.needsReload = false;
                    if (this.tabCallback != null) {
                        ((HomeTabFragment) this.tabCallback).setTabFlag(logTag3, false);
                    }
                }
                // Only a refresh result chains to loadMoreIfNeeded. Results from loading more do
                // not chain again.
                if (result.refresh) {
                    this.loadMoreIfNeeded();
                }
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        this.onMessageResult(msg);
    }

    /**
     * Common reload trigger for events and lifecycle. It does nothing until both views exist or
     * while the spinner is already showing, and when flag is true it first scrolls to the top.
     */
    @Override
    public void setLoading(boolean flag) {
        String tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] p0 = {};
        byte[] k0 = {-105, 64};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < p0.length; i0++, j0++) {
            if (j0 >= k0.length) j0 = 0;
            p0[i0] ^= k0[j0];
        }
        String key = new String(p0, StandardCharsets.UTF_8);
        StringBuilder sb2 = sb.append(key).append(flag);

        byte[] p1 = {};
        byte[] k1 = {-115, -18};
        int i1, j1;
        for (i1 = 0, j1 = 0; i1 < p1.length; i1++, j1++) {
            if (j1 >= k1.length) j1 = 0;
            p1[i1] ^= k1[j1];
        }
        UiUtils.sendLogFlag(sb2.append(new String(p1, StandardCharsets.UTF_8)), this.loading, tag);

        if (this.recyclerView == null) {
            return;
        }
        SwipeRefreshLayout srl = this.refreshLayout;
        if (srl == null) {
            return;
        }
        if (!srl.isRefreshing()) {
            if (flag) {
                this.recyclerView.scrollToPosition(0);
            }
            // Every reload through this path passes 3 as keepOldCache, which startRefresh only
            // logs.
            this.startRefresh(3);
        }
    }

    /**
     * A RefreshEvent fetches directly without touching the spinner, and does not record
     * pendingReload if a load is running.
     */
    public void onEventMainThread(RefreshEvent event) {
        this.fetchHomeData(false);
    }

    /**
     * Applies a banner push: a non-empty list replaces the cached banner, an empty list removes
     * it, and a null banner or list is ignored.
     */
    public void onEventMainThread(BannerData bannerData) {
        byte[] page;
        byte[] ixh;
        int i, j;
        HomePageDataMgr inst;

        if (!this.isActivityAlive()) {
            return;
        }

        if (bannerData == null) {
            return;
        }
        ArrayList<BannerItemData> items = bannerData.data;
        if (items == null) {
            return;
        }

        if (items.size() > 0) {
            this.cacheBanner(bannerData);
        } else {
            // An empty banner list removes the banner entry from the shared manager under a fixed
            // key, so the banner card disappears on the next redraw.
            inst = HomePageDataMgr.Holder.INSTANCE;
            page = new byte[]{-19};
            ixh = new byte[]{-36, 121};
            for (i = 0, j = 0; i < page.length; i++, j++) {
                if (j >= ixh.length) j = 0;
                page[i] ^= ixh[j];
            }
            String dataTypeKey = new String(page, StandardCharsets.UTF_8);
            inst.removeBanner(dataTypeKey);
        }

        RecyclerView.Adapter a = this.adapter;
        if (a != null) {
            a.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the feed when a non-null Flags event arrives while the activity is alive. The event
     * is logged before the null check.
     */
    public void onEventMainThread(Flags flags) {
        String tag;

        tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] p0 = {};
        byte[] k0 = {-71, -13};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < p0.length; i0++, j0++) {
            if (j0 >= k0.length) j0 = 0;
            p0[i0] ^= k0[j0];
        }
        String key = new String(p0, StandardCharsets.UTF_8);
        String logString = sb.append(key).append(flags).toString();
        FileLogger.logEvent(tag, logString);

        if (flags == null) {
            return;
        }
        if (!this.isActivityAlive()) {
            return;
        }

        this.setLoading(true);
    }

    /**
     * Reloads the feed when a non-null PlaceholderHelper event arrives while the activity is
     * alive, after logging it.
     */
    public void onEventMainThread(PlaceholderHelper holder) {
        String tag;

        tag = logTag3;
        StringBuilder sb = new StringBuilder();
        byte[] p0 = {};
        byte[] k0 = {-25, 94};
        int i0, j0;
        for (i0 = 0, j0 = 0; i0 < p0.length; i0++, j0++) {
            if (j0 >= k0.length) j0 = 0;
            p0[i0] ^= k0[j0];
        }
        String key = new String(p0, StandardCharsets.UTF_8);
        String logString = sb.append(key).append(holder).toString();
        FileLogger.logEvent(tag, logString);

        if (holder == null) {
            return;
        }
        if (!this.isActivityAlive()) {
            return;
        }

        this.setLoading(true);
    }

    /**
     * Replaces the search keyword and reloads. Null events, a dead activity or empty text leave
     * the keyword unchanged.
     */
    public void onEventMainThread(StringHolder holder) {
        if (holder == null) {
            return;
        }
        if (!this.isActivityAlive()) {
            return;
        }
        if (TextUtils.isEmpty(holder.text)) {
            return;
        }

        this.keyword = holder.text;
        this.setLoading(true);
    }

    /**
     * Always marks this tab as a special page for the base class.
     */
    @Override
    public boolean isSpecialPage() {
        return true;
    }

    /**
     * LoginEvent is received but causes no change here.
     */
    public void onEventMainThread(LoginEvent event) {
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Main-thread handler that receives load results and passes them to the bound fragment. With
     * no fragment bound, it still resets the shared busy flag so later loads are not blocked.
     */
    public static class FragmentHandler extends Handler {
        /**
         * Weak, so a pending message does not keep a destroyed fragment in memory. It is replaced
         * on every bindFragment call, and bindFragment(null) is how onDestroy unbinds.
         */
        public WeakReference<MainVideoFragment> fragmentRef;

        public FragmentHandler(Looper looper) {
            super(looper);
        }

        public void bindFragment(MainVideoFragment fragment) {
            byte[] a;
            byte[] b;
            int i, j;

            String tag = MainVideoFragment.logTag3;
            a = new byte[]{};
            b = new byte[]{27, 76};
            for (i = 0, j = 0; i < a.length; i++, j++) {
                if (j >= b.length) j = 0;
                a[i] ^= b[j];
            }
            String key = new String(a, StandardCharsets.UTF_8);
            FileLogger.logEvent(tag, key);
            // Wrapping null still gives a reference object, so handleMessage has to check get() as
            // well as the field.
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakReference<MainVideoFragment> refObj;
            MainVideoFragment fragment;

            super.handleMessage(msg);
            String tag = MainVideoFragment.logTag3;
            StringBuilder sb = new StringBuilder();
            byte[] logPrefix = {};
            XorCodec codec = StringCodecs.DEFAULT;
            FileLogger.logEvent(tag,
                    sb.append(codec.decode(logPrefix, new byte[]{}))
                    .append(msg == null ? (Object) codec.decode(new byte[]{}, new byte[]{})
                    : (Object) Integer.valueOf(msg.what)).append(codec.decode(new byte[]{}, new byte[]{}))
                    .toString());

            // A null message is only logged, then ignored.
            if (msg == null) {
                return;
            }

            refObj = this.fragmentRef;
            if (refObj == null || refObj.get() == null) {
                FileLogger.logEvent(MainVideoFragment.logTag3, codec.decode(new byte[]{}, new byte[]{}));

                // without a fragment the busy flag still has to be released
                if (msg.what == 101) {
                    Object obj = msg.obj;
                    // For a status-1 result, busy is cleared only when no live-room items are
                    // cached under the key. Any other 101 message, including one whose obj is not
                    // a LoadResult, clears busy unconditionally.
                    if (obj != null && obj instanceof HomePageRequester.LoadResult && ((HomePageRequester.LoadResult) obj).status == 1) {
                        HomePageDataMgr inst = HomePageDataMgr.Holder.INSTANCE;
                        List<?> items = inst.getItems(HomePageDataMgr.DataType.LIVE_ROOM, codec.decode(new byte[]{}, new byte[]{}));
                        if ((items == null || items.isEmpty()) && inst.busy) {
                            inst.busy = false;
                        }
                    } else {
                        if (obj instanceof HomePageRequester.LoadResult) {
                            FileLogger.logEvent(MainVideoFragment.logTag3,
                                    codec.decode(new byte[]{}, new byte[]{}) + ((HomePageRequester.LoadResult) msg.obj).status
                                    + codec.decode(new byte[]{}, new byte[]{}));
                        }
                        HomePageDataMgr inst = HomePageDataMgr.Holder.INSTANCE;
                        if (inst.busy) {
                            inst.busy = false;
                        }
                    }
                }
                return;
            }

            fragment = this.fragmentRef.get();
            // A fragment whose activity is gone is skipped, so results are not applied to a dead
            // view.
            if (!fragment.isActivityAlive()) {
                FileLogger.logEvent(MainVideoFragment.logTag3, codec.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Only message code 101 is forwarded. Other codes are logged above and then dropped.
            if (msg.what == 101) {
                fragment.onMessageResult(msg);
            }
        }
    }
}
