/*
 * Shows a three-column grid of category 9 video items inside a swipe-to-refresh layout, with an
 * empty-state view and tap-to-open handling. Refreshes come from the pull gesture, requestRefresh,
 * onPrefetch, onResume and a Flags event. All of them end in loadData, which starts a first-page
 * feed request when no load is running and a banner request when none is outstanding. Feed results
 * come back as messages on handler10 and end in onMessageResult, which can chain a deferred reload
 * or clear the reload state. Registrations made in onCreate and onCreateView are undone in
 * onDestroy.
 */
package app.home2;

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

import app.widget.EmptyStateView;

import app.session.ImprovedSwipeLayout;

import app.main.ColumnSpacingDecoration;
import app.main.GameItem;

import app.live.ui2.UiUtils;

import app.live.room.LiveRoomFragment;

import app.util.StatsReporter;

import app.ui.listeners2.BannerClickListener;
import app.ui.listeners2.TypedEventHandler;
import app.ui.listeners2.VideoRefreshListener;
import app.ui.listeners2.VideoScrollListener;

import app.text.TextBuilder;

import app.lifecycle.observers.ObserverRegistry;

import app.connection.FileLogger;

import app.request9.BannerRequest2;

import app.settings2.Flags;

import app.navigation.SessionManager;

import app.util3.ScreenUtils;

import app.text3.ViewUtils;

import presenter.VideoPresenter;

import events.EventDispatcher;

import report.ReportManager;

import gender.GenderState;
import gender.LoginEvent;

import app.cache4.PageEntry;

import logging.StateLogger;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.adapter.VideoNewAdapter;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/**
 * Fields used here but not declared, such as loading, hasMore, contentView, attachedActivity,
 * reporter and pageSource, come from HomeTabBaseFragment and are shared with it.
 */
public class HomeVideoFragment2 extends HomeTabBaseFragment {
    public static final String TAG;

    // XOR-decoded tag
    static {
        // The key index wraps back to 0 when it reaches the key length, so key byte k mod 2 is
        // applied to data byte k; the same loop shape builds every log text, label and page name
        // in this class.
        byte[] tagBytes = {125, 114, 110};
        byte[] tagKey = {63, 56};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) k = 0;
            tagBytes[i] = (byte) (tagBytes[i] ^ tagKey[k]);
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Set to 9 in onCreateView before the listener key is built from it; addListener and
     * removeListener must see the same value, or the adapter stays registered.
     */
    public int categoryId;
    public VideoNewAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public EmptyStateView emptyView;
    public VideoPresenter presenter;
    /**
     * Created once per fragment instance; onCreateView registers the adapter on it, and the live
     * room launch also receives it.
     */
    public HomePageRequester dataLoader = new HomePageRequester();
    /**
     * While true, loadData skips issuing another BannerRequest2, so repeated refreshes do not
     * stack banner requests.
     */
    public boolean isRequesting = false;
    /**
     * When true, onResume starts a reload, and a successful load result without a pending refresh
     * clears it and resets the tab flag.
     */
    public boolean needsReload = false;
    /**
     * Set by onResume when a reload was wanted but a refresh spinner was already showing, so
     * onMessageResult starts another load once the current one succeeds.
     */
    public boolean refreshPending = false;
    /**
     * Passed as the position argument to both reports in onRefresh.
     */
    public int scrollPosition;
    /**
     * Built without an explicit Looper, so it binds to the thread that creates the fragment;
     * dataLoader.requestPage posts feed results here, and only what 101 is forwarded.
     */
    public Handler handler10 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results can arrive after the activity is gone; returning here keeps them from
            // reaching view code.
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    HomeVideoFragment2.this.onMessageResult(msg);
                    break;
            }
        }
    };
    /**
     * The log line is written at once, but the timer, spinner and load are posted to the refresh
     * layout's queue, so they run on the UI thread after anything already queued.
     */
    public final void startRefresh() {
        byte[] logBytes = {-127, -86, -127, -80, -84, -91, -100, -91};
        byte[] logKey = {-24, -60};
        for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
            if (k >= logKey.length) k = 0;
            logBytes[i] = (byte) (logBytes[i] ^ logKey[k]);
        }
        FileLogger.logEvent(TAG, new String(logBytes, StandardCharsets.UTF_8));
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                byte[] tagBytes = {-58, 33, -43};
                byte[] tagKey = {-124, 107};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) k = 0;
                    tagBytes[i] = (byte) (tagBytes[i] ^ tagKey[k]);
                }
                byte[] msgBytes = {122, -117, 122, -111, 87, -124, 103, -124, 51, -105, 102, -117};
                byte[] msgKey = {19, -27};
                for (int i = 0, k = 0; i < msgBytes.length; i++, k++) {
                    if (k >= msgKey.length) k = 0;
                    msgBytes[i] = (byte) (msgBytes[i] ^ msgKey[k]);
                }
                FileLogger.logEvent(new String(tagBytes, StandardCharsets.UTF_8),
                        new String(msgBytes, StandardCharsets.UTF_8));
                // The page timer starts before the spinner appears and the load begins; flag 2
                // marks this path in the load log.
                HomeVideoFragment2.this.startPageTimer();
                HomeVideoFragment2.this.refreshLayout.setRefreshing(true);
                HomeVideoFragment2.this.loadData(2);
            }
        });
    }
    /**
     * The flag only goes into log text: 1 comes from onResume and onMessageResult, 2 from
     * startRefresh and 3 from setLoading. The feed part and the banner part are guarded by
     * different flags, so either can run without the other.
     */
    public final void loadData (int flag) {
        byte[] logBytes = {98, -10, 126, -17, 70, -20, 64, -26, 116, -15, 119, -16, 122, -93, 97, -20, 103, -15, 113,
                -26, 50, -66, 50};
        byte[] logKey = {18, -125};
        for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
            if (k >= logKey.length) k = 0;
            logBytes[i] = (byte) (logBytes[i] ^ logKey[k]);
        }
        FileLogger.logEvent(TAG, new String(logBytes, StandardCharsets.UTF_8) + flag);
        byte[] flagBytes = {-124, 62, -106, 56, -125, 27, -126, 47, -123, 51, -41, 39, -107, 27, -126, 47, -123, 51,
                -98, 36, -112, 106, -54, 106};
        byte[] flagKey = {-9, 74};
        for (int i = 0, k = 0; i < flagBytes.length; i++, k++) {
            if (k >= flagKey.length) k = 0;
            flagBytes[i] = (byte) (flagBytes[i] ^ flagKey[k]);
        }
        UiUtils.sendLogFlag(new StringBuilder().append(new String(flagBytes, StandardCharsets.UTF_8)), this.loading,
                TAG);
        // An in-flight feed request makes this block a no-op, but the report and the banner step
        // below still run.
        if (!this.loading) {
            // hasMore is reset because this path always reloads from the first page.
            this.hasMore = true;
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            // Category 9 is reset to 1 in the shared data manager first, and the page value passed
            // to requestData is then read from that same manager through lookupPage.
            dataMgr.setPage("" + categoryId, 1);
            // The call uses refresh true, a page size of 30 and request type 1.
            this.requestData(true, app.chat.listener2.ViewUtils.lookupPage(new StringBuilder(), categoryId, "", dataMgr),
                    30, 1);
        }
        // The report is sent on every call, including calls whose feed request is skipped.
        ReportManager.getInstance().report(3);
        BannerCallback appEnvCallback;
        BannerRequest2 command;
        if (!this.isRequesting) {
            this.isRequesting = true;
            appEnvCallback = new BannerCallback(this);
            command = new BannerRequest2(104, appEnvCallback);
            HttpManager.getInstance().execute(command);
        }
    }
    /**
     * Logs the loading state and the refresh argument, then issues at most one page request at a
     * time; the result arrives on handler10 tagged with the current gender code and pageSource.
     */
    public void requestData(boolean refresh, int page, int pageSize, int requestType) {
        byte[] prefixBytes = {-25, -5, -22, -32, -19, -6, -15, -15, -43, -31, -31, -26, -3, -76, -23, -10, -43, -31,
                -31, -26, -3, -3, -22, -13, -92, -87, -92};
        byte[] prefixKey = {-124, -108};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) k = 0;
            prefixBytes[i] = (byte) (prefixBytes[i] ^ prefixKey[k]);
        }
        StringBuilder builder = new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8))
                .append(this.loading);
        byte[] labelBytes = {115, -77, 61, -43, 45, -4, 50, -37, 58, -14, 59, -77, 98, -77};
        byte[] labelKey = {95, -109};
        for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
            if (k >= labelKey.length) k = 0;
            labelBytes[i] = (byte) (labelBytes[i] ^ labelKey[k]);
        }
        StateLogger.logFlag(builder, new String(labelBytes, StandardCharsets.UTF_8), refresh, TAG);
        if (this.loading) {
            return;
        }
        // Set before the request is made, so a second call made before the result arrives returns
        // at the check above.
        this.loading = true;
        this.dataLoader.requestPage(this.handler10, refresh, page, pageSize, "" + GenderState.getGenderCode(),
                requestType, this.pageSource);
    }
    @Override
    public void requestRefresh() {
        this.startRefresh();
    }
    /**
     * Before onCreateView has built the adapter this does nothing, and the mode is not stored
     * anywhere, so an earlier call has no later effect.
     */
    @Override
    public void setDisplayMode(int displayMode) {
        if (this.adapter != null) {
            this.adapter.lastCardIndex = displayMode;
        }
    }
    @Override
    public void showEmpty() {
        requestRefresh();
    }
    @Override
    public void showContent(int displayMode) {
        setDisplayMode(displayMode);
    }
    @Override
    public String getPageName() {
        // The name is rebuilt from the byte table on every call rather than cached.
        byte[] nameBytes = {-54, -19, -49, -25, -3, -20, -57, -11};
        byte[] nameKey = {-94, -126};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) k = 0;
            nameBytes[i] = (byte) (nameBytes[i] ^ nameKey[k]);
        }
        return new String(nameBytes, StandardCharsets.UTF_8);
    }
    /**
     * Refreshes only when the data manager's cache entry for the current gender code reports
     * itself valid; otherwise it does nothing.
     */
    @Override
    public void onPrefetch() {
        if (HomePageDataMgr.Holder.INSTANCE.getPendingStore(GenderState.getGenderCode()).isExpired()) {
            this.startRefresh();
        }
    }
    @Override
    public void setupContent() {
        this.pageKey = TAG;
    }
    @Override
    public boolean isSpecialPage() {
        return true;
    }
    @Override
    public RecyclerView.Adapter getAdapter () {
        return this.adapter;
    }

    @Override
    @Nullable
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // contentView is kept when the view is recreated, so this setup runs once and the adapter,
        // listeners and decoration are never added twice.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.ajl, container, false);
            this.refreshLayout = (SwipeRefreshLayout)this.contentView.findViewById(R.id.jjp);
            // Only the ImprovedSwipeLayout subtype gets the extra setRefreshEnable call; a plain
            // SwipeRefreshLayout keeps its defaults.
            if (this.refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout)this.refreshLayout).setEnabled(true);
                ((ImprovedSwipeLayout)this.refreshLayout).setRefreshEnable(true);
            }
            this.refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
            this.recyclerView = (RecyclerView)this.contentView.findViewById(R.id.ifv);
            adapter = new VideoNewAdapter(attachedActivity);
            // imageLoadListener is a field initializer, so it is already set when it is handed to
            // the adapter two lines below.
            adapter.selectable = this.visibilityCheck;
            adapter.offsetListener = new BannerClickListener(this);
            adapter.itemListener = this.imageLoadListener;
            this.categoryId = 9;
            // The key is categoryId followed by an empty string, giving "9"; onDestroy builds the
            // same key to remove this adapter.
            this.dataLoader.addListener(TextBuilder.appendIntAndString(new StringBuilder(), this.categoryId, ""), this.adapter);
            // The grid's column count of 3 matches the value given to ColumnSpacingDecoration,
            // which spaces columns by 5dp rounded to pixels.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.attachedActivity, 3));
            // Throws NullPointerException if there is no session, which aborts view creation
            // before the adapter is attached.
            Objects.requireNonNull(SessionManager.getInstance().session);
            int pixelsR = ScreenUtils.dpToPixelsRounded(5.0F);
            ColumnSpacingDecoration decoration = new ColumnSpacingDecoration(3, pixelsR);
            this.recyclerView.addItemDecoration(decoration);
            this.recyclerView.setAdapter(this.adapter);
            // With no item animator, data changes redraw items without change animations.
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.addOnScrollListener(new VideoScrollListener(this));
            this.emptyView = (EmptyStateView)this.contentView.findViewById(R.id.bsu);
        }
        return this.contentView;
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, which ends delivery to the
        // onEventMainThread handlers.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
        // The adapter's list is released only when instanceStateSaved is false.
        if (this.adapter != null && !this.instanceStateSaved) {
            HomePageDataMgr.Holder.INSTANCE.removePageData("" + this.adapter.categoryId);
            this.adapter.notifyDataSetChanged();
            this.adapter.notifyDataSetChanged();
        }
        if (this.dataLoader != null) {
            // Uses the same "9" key as onCreateView, so the same adapter instance is removed.
            this.dataLoader.removeListener(TextBuilder.appendIntAndString(new StringBuilder(), this.categoryId, ""), this.adapter);
        }
        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }
        if (this.handler10 != null) {
            // A null token removes every pending callback and message, so queued feed results
            // never reach handleMessage after destruction.
            this.handler10.removeCallbacksAndMessages(null);
        }
    }
    /**
     * A null event or a dead activity is ignored; otherwise setLoading(true) scrolls to the top
     * and reloads with flag 3.
     */
    public void onEventMainThread(Flags flags) {
        if (flags == null) {
            return;
        }
        if (!this.isActivityAlive()) {
            return;
        }
        this.setLoading(true);
    }
    public void onEventMainThread(LoginEvent loginEvent) {
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onCreateView, refreshLayout is null and nothing happens; if a refresh is already
        // spinning, the reload is deferred through refreshPending instead of overlapping it.
        if (this.needsReload) {
            if (this.refreshLayout != null) {
                if (!this.refreshLayout.isRefreshing()) {
                    this.refreshLayout.setRefreshing(true);
                    this.loadData(1);
                } else {
                    this.refreshPending = true;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMessage(Message msg) {
        this.onMessageResult(msg);
    }

    @Override
    public void onMessageResult (Message msg) {
        // Only a LoadResult with status 1 triggers the follow-up. refreshPending takes priority,
        // so needsReload stays true until a success arrives with no pending refresh.
        if (msg != null && msg.obj instanceof HomePageRequester.LoadResult &&
                ((HomePageRequester.LoadResult)msg.obj).status == 1) {
            if (this.refreshPending) {
                this.refreshLayout.setRefreshing(true);
                this.loadData(1);
            } else if (this.needsReload) {
                this.needsReload = false;
                if (this.presenter != null) {
                    ((HomeTabFragment)this.presenter).setTabFlag(TAG, false);
                }
            }
        }
        // super sees every message, including ones not handled above, and runs after the follow-up
        // logic.
        super.onMessageResult(msg);
    }

    // 设置空布局状态
    @Override
    public void onLoadFinished() {
        // A count of 0 or 1 shows the empty view, for example one item still counts as empty; 2 or
        // more hides it.
        if (this.adapter.getItemCount() <= 1) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout () {
        return this.refreshLayout;
    }

    /**
     * Does nothing while a refresh is already showing. The argument only decides whether to scroll
     * to the top first; the spinner and the load happen either way.
     */
    @Override
    public void setLoading (boolean loading) {
        if (this.recyclerView != null && this.refreshLayout != null) {
            if (!this.refreshLayout.isRefreshing()) {
                if (loading) {
                    this.recyclerView.scrollToPosition(0);
                }
                this.refreshLayout.setRefreshing(true);
                this.loadData(3);
            }
        }
    }
    /**
     * Sends two reports for the same scroll position, view and item list: first an item report,
     * then a page report tagged with HOME_PAGE, the "9" category key and the value 17.
     */
    @Override
    public void onRefresh(StatsReporter reporter) {
        if (this.recyclerView != null && this.adapter != null) {
            byte[] itemsLabelBytes = {-31, 15, -45, 3, -40, 40, -46, 17, -15, 20, -42, 42, -34, 16, -46};
            byte[] itemsLabelKey = {-73, 102};
            for (int i = 0, k = 0; i < itemsLabelBytes.length; i++, k++) {
                if (k >= itemsLabelKey.length) k = 0;
                itemsLabelBytes[i] = (byte) (itemsLabelBytes[i] ^ itemsLabelKey[k]);
            }
            reporter.reportItems(this.scrollPosition, this.recyclerView, this.adapter.getItems(),
                    new String(itemsLabelBytes, StandardCharsets.UTF_8));
            HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
            String categoryKey = TextBuilder.appendIntAndString(new StringBuilder(), this.categoryId, "");
            int position = this.scrollPosition;
            RecyclerView view = this.recyclerView;
            List<PageEntry> items = this.adapter.getItems();
            byte[] pageLabelBytes = {26, -38, 40, -42, 35, -3, 41, -60, 10, -63, 45, -1, 37, -59, 41};
            byte[] pageLabelKey = {76, -77};
            for (int i = 0, k = 0; i < pageLabelBytes.length; i++, k++) {
                if (k >= pageLabelKey.length) k = 0;
                pageLabelBytes[i] = (byte) (pageLabelBytes[i] ^ pageLabelKey[k]);
            }
            String pageLabel = new String(pageLabelBytes, StandardCharsets.UTF_8);
            reporter.reportPageShow((byte) 1, dataType, categoryKey, position, view, items, 17, (byte) 0, pageLabel);
        }
    }

    /**
     * On a tap the live room opens only when iconName is non-empty, after registering this
     * fragment with ObserverRegistry to get the id passed along. The stats report below is sent in
     * every case, including when nothing opens.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener imageLoadListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem gameItem, Bitmap bitmap, int position) {
            if (!TextUtils.isEmpty(gameItem.iconName)) {
                HomeVideoFragment2 fragment = HomeVideoFragment2.this;
                int obsId = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(fragment,
                        TypedEventHandler.TYPE_ONE);
                LiveRoomFragment.startLiveRoomWithFlag(fragment.attachedActivity, gameItem,
                        fragment.dataLoader, bitmap, 9, -1, 2, 2, -1, obsId);
            }
            // The flag is resolved from the tapped item before the report is built and is passed
            // as the report's type argument.
            byte type = HomeVideoFragment2.this.tracker.resolveFlag(gameItem, (byte) 0);
            StatsReporter statsReporter = HomeVideoFragment2.this.tracker;
            byte[] eventBytes = new byte[] {-77 , -14 , -96};
            byte[] eventKey = new byte[] {-15 , -72};
            int eventLen = eventBytes.length;
            int eventKeyLen = eventKey.length;
            int i = 0;
            // i is declared outside the loop and only i2, the key index, is declared here; both
            // advance together and i2 wraps like the other decode loops.
            for (int i2 = 0; i < eventLen; i++) {
                if (i2 >= eventKeyLen) i2 = 0;
                eventBytes[i] = (byte)(eventBytes[i] ^ eventKey[i2]);
                i2++;
            }
            String eventName = new String(eventBytes, StandardCharsets.UTF_8);
            byte[] labelBytes = new byte[] {-102};
            byte[] labelKey = new byte[] {-93 , 66};
            int i0 = 0;
            int i1 = 0;
            int len0 = labelBytes.length;
            int len1 = labelKey.length;
            while (i0 < len0) {
                if (i1 >= len1) i1 = 0;
                labelBytes[i0] = (byte)(labelBytes[i0] ^ labelKey[i1]);
                i0++; i1++;
            }
            String label = new String(labelBytes, StandardCharsets.UTF_8);
            // The tap position is folded into a key through buildKey with the one-byte label; the
            // item's id, key, extracted label, tag and subType go along with it.
            statsReporter.sendReport(eventName, 17, gameItem.gameId, gameItem.gameKey,
                    StatsReporter.buildKey(label, position), (byte) 3, StatsReporter.extractLabel(gameItem),
                    StatsReporter.extractTag(gameItem), type, gameItem.subType, (byte) 2);
        }
    };
}
