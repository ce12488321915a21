/*
 * Shows a home tab's list of followed items as a two-column grid, fed by the shared
 * FollowDataManager singleton and the HomePageDataMgr cache. onCreate gives the fragment a fresh
 * id in the manager's instance map and adds dataListener to the manager's callbacks, and onDestroy
 * removes both. Loads start in loadFollowList, which adjusts the manager's flag bits and sends a
 * ParamsRequest answered through FollowLoadCallback. dataListener then routes each returned entry
 * by its order code into cache keys, notifies HomePageRequester listeners and shows or hides the
 * empty view. Pull-to-refresh, resume with a dirty cache, bus events and uiHandler messages all
 * lead back to the same load path.
 */
package app.home2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache4.PageEntry;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.event.RefreshEvent;
import app.lifecycle.observers.ObserverRegistry;
import app.live.room.LiveRoomFragment;
import app.live.ui3.AppInfoHolder;
import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.request9.ParamsRequest;
import app.res.ResourceProvider;
import app.ui.listeners2.AdapterChangeListener;
import app.ui.listeners2.BitmapDrawParams;
import app.ui.listeners2.ChannelCallback;
import app.ui.listeners2.FollowScrollListener;
import app.ui.listeners2.PullRefreshListener;
import app.util.AppUtils;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.EmptyStateView;
import search.widget.ImprovedSwipeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.adapter.VideoFollowAdapter;
import com.beldetia.user.follow.manager.FollowDataManager;
import com.beldetia.user.follow.manager.FollowLoadCallback;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.plusme.live.R;

import gender.GenderState;

import model4.Channel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoFollowFragment extends HomeTabBaseFragment implements FollowDataManager.UICallback {
    /**
     * Key under which the adapter listens on pageCache and under which onFollowListLoaded clears,
     * fills and sets the state of cache entries.
     */
    public static final String FOLLOW_KEY = decodeXor(new byte[]{}, new byte[]{49, 1});
    /**
     * Tag for most FileLogger calls here; setupContent also uses it as pageKey.
     */
    public static final String LOG_TAG = decodeXor(new byte[]{}, new byte[]{123, -88});

    /** The page's place among the home tabs, from its arguments. */
    public int position;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EmptyStateView emptyView;
    public VideoFollowAdapter adapter;
    /**
     * Both styles stay 0 unless onCreateView detects a compact device and sets them to 6; they are
     * copied into the adapter, and cardStyle is also passed along when a live room opens.
     */
    public byte cardStyle;
    public byte cardStyleAlt;
    /**
     * Position passed to both exposure reports in onRefresh.
     */
    public int reportPosition;

    /**
     * The adapter listens here under FOLLOW_KEY from onCreateView until onDestroy, and the same
     * object is handed to the live room opened from imageListener.
     */
    public HomePageRequester pageCache = new HomePageRequester();
    /**
     * Limits exposure reporting to once per load: onRefresh reports only while this is true and
     * then clears it, and uiHandler sets it again when a LoadResult message arrives.
     */
    public boolean needsReload = true;
    /**
     * Id this fragment holds in the manager's instance map, kept so onDestroy can remove the same
     * entry.
     */
    public int fragmentId;

    /**
     * Stores the tab position in the arguments bundle, where onCreate reads it back into position.
     */
    public static VideoFollowFragment newInstance(int i) {
        VideoFollowFragment fragment = new VideoFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(decodeXor(new byte[]{}, new byte[]{-87, -2}), i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{121, 109}) + buildThreadTag());

        Bundle args = getArguments();
        // With no arguments, position keeps its default of 0.
        if (args != null) {
            position = args.getInt(decodeXor(new byte[]{}, new byte[]{-14, 100}));
        }

        le0.c_2.c().o(this);

        // Takes the next value of the manager's shared counter as this fragment's id and maps the
        // id to this object, so the manager can reach each live instance until onDestroy removes
        // it.
        FollowDataManager mgr = FollowDataManager.Holder.instance;
        mgr.idCounter.incrementAndGet();
        int id = mgr.idCounter.get();
        mgr.instances.put(id, this);
        this.fragmentId = id;

        // The contains check keeps dataListener in the callback list at most once, so a single
        // load result is not delivered twice to this fragment.
        if (!mgr.callbacks.contains(dataListener)) {
            mgr.callbacks.add(dataListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree, adapter and listeners are built only the first time; later calls return
        // the same contentView, so the list and its adapter outlive view recreation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ajh, null);
            FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{69, -32}, 8) + buildThreadTag());

            // On a compact device both card styles become 6 before the adapter is created, so the
            // adapter receives them from the start.
            if (AppManager.service.isCompactDevice(attachedActivity)) {
                cardStyle = 6;
                cardStyleAlt = 6;
            }

            adapter = new VideoFollowAdapter(attachedActivity);
            adapter.cardStyleA = cardStyle;
            adapter.cardStyleB = cardStyleAlt;
            adapter.cardCallback = new AdapterChangeListener(this);

            refreshLayout = contentView.findViewById(R.id.jjp);
            // Only the ImprovedSwipeLayout subtype gets setRefreshEnable; a plain
            // SwipeRefreshLayout keeps its own enabled state.
            if (refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
                refreshLayout.setEnabled(true);
            }
            refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

            recyclerView = contentView.findViewById(R.id.ckt);
            emptyView = contentView.findViewById(R.id.bsu);

            // Registered under FOLLOW_KEY; onDestroy removes it with the same key.
            pageCache.addListener(FOLLOW_KEY, adapter);

            adapter.selectable = visibilityCheck;
            adapter.itemListener = imageListener;

            // Two columns with a 5dp gap rounded to whole pixels; removing the item animator makes
            // notifyDataSetChanged redraw without change animations.
            recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new FollowScrollListener(this));
        }

        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{14, 21}) + buildThreadTag());
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{36, -34}, 9) + buildThreadTag());

        FollowDataManager mgr = FollowDataManager.Holder.instance;
        mgr.callbacks.remove(dataListener);
        mgr.instances.remove(Integer.valueOf(fragmentId));
        le0.c_2.c().q(this);

        // The adapter is emptied only when instance state was not saved, so a fragment being kept
        // for restoration keeps its items.
        if (adapter != null && !instanceStateSaved) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Passing null drops every pending message and posted runnable on uiHandler, so
        // handleMessage cannot run after destruction.
        uiHandler.removeCallbacksAndMessages(null);

        if (pageCache != null) {
            pageCache.removeListener(FOLLOW_KEY, adapter);
        }
        loadedIds.clear();
    }

    /**
     * The flag argument is not read; a load starts only when the manager is not already
     * refreshing.
     */
    @Override
    public void setLoading(boolean loading) {
        FollowDataManager mgr = FollowDataManager.Holder.instance;
        if (!mgr.isRefreshing()) {
            loadFollowList();
        }
    }

    @Override
    public String getPageName() {
        return decodeXor(new byte[]{}, new byte[]{70, -62});
    }

    /**
     * Either starts a full reload or, when the manager is already refreshing or loading more, just
     * stops the spinner so a pull gesture does not spin with no request behind it.
     */
    public void loadFollowList() {
        loadedIds.clear();
        FollowDataManager mgr = FollowDataManager.Holder.instance;
        if (!mgr.isRefreshing() && !mgr.isLoadingMore()) {
            startPageTimer();
            if (!mgr.isRefreshing()) {
                // Bit 4 is set together with ON_START_REFRESH; dataListener clears it and sends
                // ON_END_REFRESH when page 1 arrives.
                mgr.flags |= 4;
                mgr.dispatchEvent(FollowDataManager.UICallback.Event.ON_START_REFRESH);
            }
            // Clears bits 1, 2 and 0x400 before the request; for example flags 0x407 become 0x407
            // after the OR, then 0x406, 0x404 and finally 0x004.
            mgr.flags &= ~1;
            mgr.flags &= ~2;
            mgr.flags &= ~0x400;
            ParamsRequest req = new ParamsRequest(1, 0x1e, new FollowLoadCallback(mgr));
            HttpManager.getInstance().execute(req);
        } else {
            // Reached when another load is in progress, which will deliver its own result.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onPrefetch() {
        // Reloads only when the pending store for the current gender code reports itself expired.
        if (HomePageDataMgr.HomePageCacheHolder.instance.getPendingStore(GenderState.getGenderCode()).isExpired()) {
            requestRefresh();
        }
    }

    @Override
    public void setupContent() {
        pageKey = LOG_TAG;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isSpecialPage() {
        return true;
    }

    public void onTabReselected() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Jumps to the first item and shows the spinner; the spinner is later cleared by
     * onLoadFinished, or by loadFollowList when it finds a load already running.
     */
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{55, 32}) + buildThreadTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // dirty is reset before loading, so only the first resume after the cache was marked dirty
        // triggers a reload.
        if (CommonsSDK.isAvailable()) {
            HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
            if (cache.dirty) {
                cache.dirty = false;
                FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{33, -51}));
                FollowDataManager mgr = FollowDataManager.Holder.instance;
                if (!mgr.isRefreshing()) {
                    loadFollowList();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{-67, -35}) + buildThreadTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{-10, 82}) + buildThreadTag());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{125, 63}) + buildThreadTag());
    }

    /**
     * Posts the load to refreshLayout's queue so it runs on the main thread after pending view
     * work; refreshLayout is dereferenced directly, so onCreateView must have run first.
     */
    public final void requestRefresh() {
        FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{-92, -119}) + buildThreadTag());
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadFollowList();
            }
        });
    }

    public void onEventMainThread(RefreshEvent event) {
        // Events that arrive while the activity is missing, finishing or destroyed are ignored, as
        // is a null event.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (event != null) {
                FollowDataManager mgr = FollowDataManager.Holder.instance;
                if (!mgr.isRefreshing()) {
                    loadFollowList();
                }
            }
        }
    }

    @Override
    public void onLoadFinished() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Resets the adapter's position state to 0 and redraws the whole list.
     */
    public void onItemsReset() {
        if (adapter != null) {
            adapter.onPositionChanged(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as onItemsReset but with position state 1.
     */
    public void onAdapterLoading() {
        if (adapter != null) {
            adapter.onPositionChanged(1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the count to the adapter without notifying it, so the caller must trigger any redraw.
     */
    @Override
    public void showContent(int count) {
        if (adapter != null) {
            adapter.onPositionChanged(count);
        }
    }

    /**
     * Answers an empty state by reloading rather than showing the empty view directly.
     */
    @Override
    public void showEmpty() {
        requestRefresh();
    }

    /**
     * Rebuilds FOLLOW_KEY from scratch: order 1 entries are added, order 1049 entries update the
     * key, other orders are skipped, and the key's state becomes 2 when the list has items or 1
     * when it is null or empty. For example orders 1, 1049, 7 give one add, one update and state
     * 2. adapter and emptyView must already exist, so onCreateView must have run.
     */
    public void onFollowListLoaded(List<PageEntry> entries) {
        if (!isActivityAlive()) return;

        HomePageDataMgr.HomePageCacheHolder.instance.clear(FOLLOW_KEY);
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                PageEntry entry = entries.get(i);
                if (entry.order == 1) {
                    HomePageDataMgr.HomePageCacheHolder.instance.addEntry(FOLLOW_KEY, entry);
                    HomePageDataMgr.HomePageCacheHolder.instance.clearKey(FOLLOW_KEY);
                } else if (entry.order == 1049) {
                    HomePageDataMgr.HomePageCacheHolder.instance.updateEntry(FOLLOW_KEY, entry);
                }
            }
            HomePageDataMgr.HomePageCacheHolder.instance.setState(FOLLOW_KEY, 2);
        } else {
            HomePageDataMgr.HomePageCacheHolder.instance.setState(FOLLOW_KEY, 1);
        }
        HomePageRequester.notifyListeners(FOLLOW_KEY);
        // The item count is read after listeners are notified, so it reflects whatever they
        // changed in the adapter.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The image is loaded only when the empty view has an image child, with 3 passed as the retry
     * count; the text and visibility are always set.
     */
    public final void showEmptyView() {
        String emptyImage = decodeXor(new byte[]{}, new byte[]{-117, 35}, 26);
        if (emptyView.image != null) {
            emptyView.image.loadWithRetry(emptyImage, 3);
        }
        emptyView.setText(ResourceProvider.getInstance().getString(R.string.dpu));
        int visibility = View.VISIBLE;
        emptyView.setVisibility(visibility);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message. Messages are ignored once the activity is gone.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isActivityAlive()) return;

            String tag = decodeXor(new byte[]{}, new byte[]{-48, -41});
            FileLogger.logEvent(tag, decodeXor(new byte[]{}, new byte[]{-57, 66}) + buildThreadTag());
            FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{-62, 69}, 20) + msg);

            // Only LoadResult payloads act. With what 1000, a cached result just asks the manager
            // to refresh, while an uncached one restarts the page timer and loads the list
            // directly. With what 1001 the manager always refreshes.
            if (msg.obj instanceof HomePageRequester.LoadResult) {
                HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;

                switch (msg.what) {
                    case 1000:
                        if (result.cached) {
                            FollowDataManager mgr = FollowDataManager.Holder.instance;
                            mgr.refresh();
                        } else {
                            startPageTimer();
                            FollowDataManager mgr = FollowDataManager.Holder.instance;
                            // Unlike loadFollowList, bit 2 is left alone here: flags 0x403 become
                            // 0x402 and then 0x002.
                            mgr.flags &= ~1;
                            mgr.flags &= ~0x400;
                            mgr.loadList(false, null);
                        }
                        break;
                    case 1001:
                        FollowDataManager mgr = FollowDataManager.Holder.instance;
                        mgr.refresh();
                        break;
                }
            }

            // Any LoadResult message, including one whose what matches no case, marks the exposure
            // data stale and schedules a refresh.
            if (msg.obj != null && msg.obj instanceof HomePageRequester.LoadResult) {
                needsReload = true;
                scheduleRefresh(true);
            }
        }
    };

    @Override
    public void onRefresh(StatsReporter reporter) {
        // The two blocks share one condition so that both reports go out in the same call;
        // needsReload is cleared only after the second, which blocks further reports until
        // uiHandler sets it again.
        if (needsReload && recyclerView != null && adapter != null) {
            reporter.reportExposureList((byte) 1, HomePageDataMgr.DataType.HOME_PAGE,
                    decodeXor(new byte[]{44, -45}, new byte[]{29, -29}), reportPosition,
                    recyclerView, adapter.getItems(), 2, (byte) 0,
                    decodeXor(new byte[]{}, new byte[]{-111, 124}));
        }
        if (needsReload && recyclerView != null && adapter != null) {
            reporter.reportVisibleItems(reportPosition, recyclerView, adapter.getItems(),
                    decodeXor(new byte[]{}, new byte[]{31, 83}));
            needsReload = false;
        }
    }

    /**
     * Cleared at the start of each loadFollowList and in onDestroy.
     */
    public List<String> loadedIds = new ArrayList<>();

    /**
     * Goes through the same path as setLoading, which skips the load while the manager is
     * refreshing.
     */
    public void onEventMainThread(AppInfoHolder holder) {
        if (!isActivityAlive()) return;

        setLoading(true);
    }

    /**
     * Picks source and user-state codes by comparing the tapped position with the number of
     * HOME_PAGE entries under key "10": with 4 entries, position 2 gives 10 and 6, and position 5
     * gives 41 and 41. The same "10" and "41" keys get state 2 in dataListener.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener imageListener =
            new AbsRecyclerViewAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(GameItem item, Bitmap bitmap, int position) {
                    FileLogger.logEvent(LOG_TAG, decodeXor(new byte[]{}, new byte[]{-5, -89}, 11) + buildThreadTag());

                    int source;
                    int userState;
                    if (position >= HomePageDataMgr.HomePageCacheHolder.instance.getEntries(
                            HomePageDataMgr.DataType.HOME_PAGE, String.valueOf(10)).size()) {
                        source = 41;
                        userState = 41;
                    } else {
                        source = 10;
                        userState = 6;
                    }

                    // Items with an empty iconName open nothing, but the tap is still reported
                    // below.
                    if (!TextUtils.isEmpty(item.iconName)) {
                        // When the commons layer is ready the open is posted through
                        // BitmapDrawParams. Otherwise a ChannelCallback is registered and its
                        // handle travels with the live-room launch.
                        if (isCommonsReady()) {
                            BitmapDrawParams params =
                                    new BitmapDrawParams(VideoFollowFragment.this, item, bitmap, source, userState);
                            params.post(true);
                        } else {
                            ObserverRegistry registry = ObserverRegistry.ObserverRegistryHolder.INSTANCE;
                            ChannelCallback callback = new ChannelCallback(source);
                            int handle = registry.register(VideoFollowFragment.this, callback);

                            // Registration happens even when the activity has gone, but the live
                            // room starts only while it is alive.
                            if (getActivity() != null && isActivityAlive()) {
                                LiveRoomFragment.startLiveRoomWithFlag(getActivity(), item,
                                        pageCache, bitmap, source, -1, cardStyle, userState, -1, handle);
                            }
                        }
                    }

                    // The report flag is 7 when the item has an extraUrl and 0 otherwise.
                    int flag = TextUtils.isEmpty(item.extraUrl) ? 0 : 7;

                    tracker.report(decodeXor(new byte[]{}, new byte[]{29, 29}),
                            2, item.gameId, item.gameKey,
                            StatsReporter.buildPositionKey(decodeXor(new byte[]{43, 59}, new byte[]{26, 11}), position),
                            (byte) 4,
                            StatsReporter.gameTypeOf(item),
                            StatsReporter.subTypeOf(item),
                            (byte) flag, item.subType, (byte) 2);
                }
            };

    /**
     * Applies each page of follow data to the cache and the view. Page 1 ends any running refresh
     * and empties the adapter so the results replace the list. Later pages clear two keys and ask
     * the manager to refresh, keeping the existing items.
     */
    public FollowDataManager.DataListener dataListener = new FollowDataManager.DataListener() {
        @Override
        public void onDataLoaded(int page, List<PageEntry> entries) {
            // The page timer stops before the liveness check, so it stops even if the fragment can
            // no longer update its view.
            stopPageTimer();
            if (!isActivityAlive()) return;

            // entries is read here without a null check, so callers must pass a list.
            FileLogger.logEvent(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}) + entries.size() + AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}) + buildThreadTag());

            if (page == 1) {
                FollowDataManager mgr = FollowDataManager.Holder.instance;
                if (mgr.isRefreshing()) {
                    mgr.flags &= ~4;
                    mgr.dispatchEvent(FollowDataManager.UICallback.Event.ON_END_REFRESH);
                }
                adapter.clear();
            } else {
                HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                cache.clearKey(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                cache.clearKey(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                FollowDataManager mgr = FollowDataManager.Holder.instance;
                mgr.refresh();
            }

            // The loop runs over a snapshot of the passed list, and null entries are skipped.
            ArrayList<PageEntry> processed = new ArrayList<>();
            processed.addAll(entries);

            for (int i = 0; i < processed.size(); i++) {
                PageEntry entry = processed.get(i);
                if (entry == null) continue;

                // Routes each entry by order code: 1031 is put into two keys, 1 is added to two
                // keys, 1049 updates keys chosen by channel id, and 1063 removes two keys' page
                // data. Other codes are ignored.
                if (entry.order == 1031) {
                    HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                    cache.putEntry(decodeXor(new byte[]{112, -41}, new byte[]{65, -25}, 2), entry);
                    cache.putEntry(decodeXor(new byte[]{}, new byte[]{-18, -114}, 24), entry);
                } else if (entry.order == 1) {
                    if (entry.type == 1) {
                        HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                        cache.addEntry(decodeXor(new byte[]{-51, -99}, new byte[]{-7, -84}, 2), entry);
                        cache.addEntry(decodeXor(new byte[]{}, new byte[]{106, 32}, 24), entry);
                    } else {
                        HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                        cache.addEntry(AppUtils.xorDecoder.decode(new byte[]{-68, 121}, new byte[]{}), entry);
                        cache.addEntry(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), entry);
                        FollowDataManager followMgr = FollowDataManager.Holder.instance;
                        if (!followMgr.isEmptyList()) {
                            cache.clearKey(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                            cache.clearKey(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                } else if (entry.order == 1049) {
                    // For order 1049 the payload must be a Channel, or the cast throws. A non-null
                    // channel also needs a non-null id for the equals call.
                    Channel channel = (Channel) entry.payload;
                    if (channel != null && channel.id.equals(decodeXor(new byte[]{-74}, new byte[]{-113, 42}, 1))) {
                        HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                        cache.updateEntry(decodeXor(new byte[]{-113, -25}, new byte[]{-69, -42}, 2), entry);
                    } else {
                        HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                        cache.updateEntry(decodeXor(new byte[]{3, 116}, new byte[]{50, 68}, 2), entry);
                    }
                    // Whichever branch ran, the entry also updates this third key.
                    HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                    cache.updateEntry(decodeXor(new byte[]{}, new byte[]{70, 97}, 24), entry);
                } else if (entry.order == 1063) {
                    HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                    cache.removePageData(decodeXor(new byte[]{-100, 39}, new byte[]{-83, 23}, 2));
                    cache.removePageData(decodeXor(new byte[]{}, new byte[]{-109, 93}, 24));
                }
            }

            // New followers or new fans set state 2 on the "10" or "41" key and on a partner key,
            // marking those sections as having data.
            FollowDataManager mgr = FollowDataManager.Holder.instance;
            if (mgr.hasNewFollowers()) {
                HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                cache.setState(String.valueOf(10), 2);
                cache.setState(decodeXor(new byte[]{}, new byte[]{86, -110}, 24), 2);
            }
            if (mgr.hasNewFans()) {
                HomePageDataMgr cache = HomePageDataMgr.HomePageCacheHolder.instance;
                cache.setState(String.valueOf(41), 2);
                cache.setState(decodeXor(new byte[]{}, new byte[]{32, -66}, 24), 2);
            }

            HomePageRequester.notifyListeners(decodeXor(new byte[]{}, new byte[]{72, 21}, 24));

            // After notifying listeners, the empty view is shown or hidden by the adapter's item
            // count, and a refresh is scheduled either way.
            if (adapter.getItemCount() == 0) {
                showEmptyView();
            } else {
                emptyView.setVisibility(View.GONE);
            }
            scheduleRefresh(true);
        }
    };

    // Unmasks the first count bytes of data in place with the repeating key and reads them as UTF-8.
    private static String decodeXor(byte[] data, byte[] key, int count) {
        // The key index wraps back to 0 at the key's length, so a two-byte key alternates: data
        // {a, b, c} with key {k0, k1} becomes a^k0, b^k1, c^k0. The data array is changed in place
        // and then read as a string, so count must not exceed data.length, and the key must be
        // non-empty whenever count is above 0.
        int keyIndex = 0;
        for (int i = 0; i < count; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Unmasks every byte of data.
     */
    private static String decodeXor(byte[] data, byte[] key) {
        return decodeXor(data, key, data.length);
    }
}
