/*
 * Shows a two-column grid of world videos inside a home tab, with pull-to-refresh, a country badge
 * on the parent tab and a one-time tip popup. A refresh request (refreshData, setLoading, onResume
 * or a pending reload) goes to loadVideos, which picks a country value, then either replays a
 * stored result from the gender's PendingStore or sends a WorldVideoRequest over HttpManager. The
 * load result comes back through the listener that loadVideos sets on the VideoWorldParser; it
 * files the entries into the shared HomePageDataMgr caches and redraws the adapter. The adapter is
 * registered with dataHub in onCreateView and removed in onDestroy. Shared state is the loading
 * flag, countryCode and the pendingRefresh and pendingLoad flags, and presenter must exist
 * (onCreate) and refreshLayout must be set (onCreateView) before any load starts.
 */
package com.beldetia.user.World;

import app.ui.listeners2.CountryPagerController;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.analytics.r_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core3.AppManager;
import app.session.ImprovedSwipeLayout;
import app.session.UserManager;
import app.session.cache.PendingStore;
import codec.ByteDecoder;
import app.dialog20.DialogMarker;
import app.attribute.DispatchRunnable;
import app.util3.ScreenUtils;
import events.EventHub;
import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.session.cache.CacheEntry;
import gender.GenderState;
import app.home2.HomePageRequester;
import app.home2.HomeTabFragment;
import app.connection.FileLogger;
import app.stream.MetricsReporter;
import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import app.text3.ViewUtils;
import report.ReportManager;
import request.RequestOwner;
import app.navigation.SessionManager;
import app.util.StatsReporter;
import stats.StringTable;
import app.support2.Preferences;
import presenter.VideoPresenter;
import app.live.ui2.UiUtils;
import app.widget.EmptyStateView;
import app.widget.EventPopupWindow;
import app.model4.AppSettingsHolder;
import app.model4.CountryResponse;
import worldapi.WorldVideoRequest;
import app.world.ui.DismissPopupRunnable;
import app.world.ui.PopupDismissListener;
import app.world.ui.WorldMessageListener;
import app.world.ui.VideoRefreshListener;
import app.world.ui.WorldEventListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.World.adapter.VideoWorldAdapter;
import com.beldetia.user.World.bean.CountryBean;
import com.beldetia.user.dialog.WorldCountryListDialog;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Tab fragment for world videos; state is kept in public fields so that helper classes such as the
 * refresh, scroll and popup listeners can reach it through the instance passed to them.
 */
public class VideoWorldFra extends HomeTabBaseFragment {
    /**
     * Log tag for FileLogger calls, filled once by the static block; it is also the key passed to
     * setTabFlag when a pending refresh is cleared.
     */
    public static String tag;
    /**
     * Host callback; when a load clears pendingRefresh it is cast to HomeTabFragment, so whatever
     * is stored here must be a HomeTabFragment or that cast throws.
     */
    public VideoPresenter parentCallback;
    public EmptyStateView emptyView;
    /**
     * Open country picker, kept so dismissCountryDialog can close it; it is cast to
     * WorldCountryListDialog when dismissed.
     */
    public DialogMarker countryDialog;
    /** Handed to the country dialog; the picked country reaches this fragment through it. */
    public CountryPagerController.OnCountryPickedListener countrySelectedListener = new VideoWorldFra$CountryCallback(this);
    public ImprovedSwipeLayout refreshLayout;
    public RecyclerView recyclerView;
    public VideoWorldAdapter adapter;
    /**
     * Data source handed to the adapter; the adapter is added as its listener in onCreateView and
     * removed again in onDestroy.
     */
    public HomePageRequester dataHub = new HomePageRequester();
    /**
     * Created in onCreate; carries the country sent with requests, the owner and listener for
     * results, and the hasMore flag read after a load.
     */
    public VideoWorldParser presenter;
    /**
     * Starts empty and is replaced by the country name from each load's country response;
     * onResume, setLoading and the queued reload pass it to loadVideos, and refreshData uses it as
     * a fallback.
     */
    public String countryCode = "";
    /**
     * When set, onResume starts a load; a load that returns countries with no queued reload clears
     * it and clears the parent tab's flag.
     */
    public boolean pendingRefresh = false;
    /**
     * Set by onResume when a refresh is already running, so the finished load starts one more load
     * with countryCode instead of dropping the request.
     */
    public boolean pendingLoad = false;
    public PopupWindow tipPopup;
    /**
     * Handler used for the delayed tip popup and its auto-dismiss; messages with what 101 go to
     * onMessageResult while the activity is alive, others are dropped, and onDestroy clears its
     * queue.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && isActivityAlive()) {
                if (msg.what == 101) {
                    onMessageResult(msg);
                }
            }
        }
    };
    /**
     * Event bus listener with no overridden callbacks.
     */
    public EventHub.Listener eventListener = new EventHub.Listener() {};

    // Strings are stored XOR-encoded and decoded at runtime.
    static {
        // The key index wraps to 0 once it reaches the key length, so a two-byte key is applied
        // alternately: byte 0 with key[0], byte 1 with key[1], byte 2 with key[0] again; the same
        // loop shape recurs throughout the class.
        byte[] data = {};
        byte[] key = {-65, 65};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Decoded as UTF-8 into the static tag, so it is ready before any instance logs.
        tag = new String(data, charset);
    }

    @Override
    public void showEmpty() {
        String logTag = tag;
        byte[] data = {};
        byte[] key = {95, -11};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTag, new String(data, charset));
        refreshData();
    }

    @Override
    public void showContent(int mode) {
        if (adapter != null) {
            adapter.cardMode = mode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrefetch() {
        String pageKey = HomePageDataMgr.homePageKey;
        if (HomePageDataMgr.HomePageCacheHolder.instance.getPendingStore(GenderState.getGenderCode()).isExpired()) {
            refreshData();
        }
    }

    /**
     * dismissAllowingStateLoss lets this run from onDestroy after state is saved without throwing;
     * the field is nulled so a second call is a no-op.
     */
    public final void dismissCountryDialog() {
        if (countryDialog != null) {
            ((WorldCountryListDialog) countryDialog).dismissAllowingStateLoss();
            countryDialog = null;
        }
    }

    /**
     * Must run after onCreateView, because it posts to refreshLayout; the posted block runs on the
     * UI thread after pending layout work, where it turns the spinner on and starts the load.
     */
    public final void refreshData() {
        String logTag = tag;
        byte[] data = {};
        byte[] key = {-45, -105};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTag, new String(data, charset));
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                String logTag = VideoWorldFra.tag;
                byte[] data = {};
                byte[] key = {65, 95};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logEvent(logTag, new String(data, charset));
                // Spinner is turned on before the request; loadVideos' result listener turns it
                // off when data arrives.
                refreshLayout.setRefreshing(true);
                // Looks up a saved value in Preferences keyed by the user's token and falls back
                // to countryCode when that is empty; with no saved value and countryCode still ""
                // this calls loadVideos(""), which then applies its own fallback chain.
                String user = Preferences.getInstance(AppManager.application).getString(UserManager.instance.getToken());
                String code = countryCode;
                if (TextUtils.isEmpty(user)) {
                    user = code;
                }
                loadVideos(user);
                // Reports the refresh with an empty first field and the resolved value as the
                // second.
                reportEvent("", user);
            }
        });
    }

    /**
     * Guards refreshData so callers outside the fragment's lifecycle cannot post to a view that
     * belongs to a detached fragment.
     */
    public void refreshIfAdded() {
        if (isAdded()) {
            refreshData();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoWorldParser();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once and reused; when the view is recreated, the saved
        // contentView is returned without adding listeners, decorations or the adapter again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_video_world, container, false);
            refreshLayout = contentView.findViewById(R.id.refresh_layout);
            recyclerView = contentView.findViewById(R.id.recycler_view);
            emptyView = (EmptyStateView) contentView.findViewById(R.id.empty_view);
            refreshLayout.setRefreshEnable(true);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
            // Two columns; the spacing decoration below is told the same column count so its gaps
            // line up with the grid.
            recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));
            // Throws NullPointerException if no session exists yet, stopping view creation early.
            Objects.requireNonNull(SessionManager.getInstance().session);
            // 5 dp converted to whole pixels for the current density, e.g. 10 px at a density of
            // 2.
            int spacing = ScreenUtils.dpToPixelsRounded(5.0F);
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, spacing));
            // Removing the item animator means notifyDataSetChanged redraws items without change
            // animations.
            recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
            adapter = new VideoWorldAdapter(getActivity(), dataHub);
            // Copies the base fragment's visibility check into the adapter so it can decide what
            // is selectable.
            adapter.selectable = visibilityCheck;
            recyclerView.setAdapter(adapter);
            HomePageRequester requester = dataHub;
            byte[] data = {};
            byte[] key = {31, 64};
            int i = 0;
            int j = 0;
            while (i < 3) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Registers the adapter with dataHub under a decoded key; onDestroy removes it with
            // removeListener before deciding whether to clear cached pages.
            requester.addListener(new String(data, charset), adapter);
            // Scroll handling lives in VideoWorldScrollListener, which receives this fragment to
            // reach its fields.
            recyclerView.addOnScrollListener(new VideoWorldScrollListener(this));
            adapter.dataFilter = new WorldEventListener(this);
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomePageRequester requester = dataHub;
        if (requester != null) {
            byte[] data = {};
            byte[] key = {-64, -124};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            requester.removeListener(new String(data, charset), adapter);
            byte[] listenerData = {};
            byte[] listenerKey = {119, 95};
            int listenerLength = listenerData.length;
            int listenerKeyLength = listenerKey.length;
            int listenerPos = 0;
            int listenerKeyPos = 0;
            while (listenerPos < listenerLength) {
                if (listenerKeyPos >= listenerKeyLength) {
                    listenerKeyPos = 0;
                }
                listenerData[listenerPos] ^= listenerKey[listenerKeyPos];
                listenerPos++;
                listenerKeyPos++;
            }
            Charset listenerCharset = StandardCharsets.UTF_8;
            // Shared cache data is cleared only when no listeners remain for this key, so another
            // screen still listening keeps its data.
            if (HomePageRequester.getListeners(new String(listenerData, listenerCharset)) == null) {
                VideoWorldAdapter listAdapter = adapter;
                // Skipped when instance state was saved, so a fragment being recreated by the
                // system keeps the cached page for its restored copy.
                if (listAdapter != null && !instanceStateSaved) {
                    String adapterTag = VideoWorldAdapter.LABEL;
                    byte[] logData = {};
                    byte[] logKey = {110, 110};
                    int logPos = 0;
                    int logKeyPos = 0;
                    while (logPos < 9) {
                        if (logKeyPos >= 2) {
                            logKeyPos = 0;
                        }
                        logData[logPos] ^= logKey[logKeyPos];
                        logPos++;
                        logKeyPos++;
                    }
                    Charset logCharset = StandardCharsets.UTF_8;
                    FileLogger.logEvent(adapterTag, new String(logData, logCharset));
                    String pageKey = HomePageDataMgr.homePageKey;
                    HomePageDataMgr dataMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                    byte[] pageData = {};
                    byte[] pageMask = {-76, -6};
                    int pagePos = 0;
                    int pageMaskPos = 0;
                    while (pagePos < 3) {
                        if (pageMaskPos >= 2) {
                            pageMaskPos = 0;
                        }
                        pageData[pagePos] ^= pageMask[pageMaskPos];
                        pagePos++;
                        pageMaskPos++;
                    }
                    Charset pageCharset = StandardCharsets.UTF_8;
                    String pageId = new String(pageData, pageCharset);
                    // Removes the page from both pendingWrites and pageCache and then notifies, so
                    // observers of that id see it as gone.
                    dataMgr.pendingWrites.remove(pageId);
                    dataMgr.pageCache.remove(pageId);
                    dataMgr.notifyChanged(pageId);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (uiHandler != null) {
            // A null token removes every queued callback and message, including the 500 ms tip
            // popup runnable and the 5 s dismiss runnable, so neither runs after destroy.
            uiHandler.removeCallbacksAndMessages((Object) null);
        }

        if (tipPopup != null) {
            tipPopup.dismiss();
        }

        dismissCountryDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume-time reload: if no refresh is running, start one now with countryCode; otherwise
        // queue it through pendingLoad so the running load starts it on completion.
        if (pendingRefresh && refreshLayout != null) {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                loadVideos(countryCode);
            } else {
                pendingLoad = true;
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
    public void setupContent() {
        byte[] data = {};
        byte[] key = {31, -124};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        pageKey = new String(data, charset);
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onMessageResult(Message msg) {
        super.onMessageResult(msg);
    }

    @Override
    public void setLoading(boolean scrollToTop) {
        String logTag = tag;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-107, -127};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder message = builder.append(new String(data, charset)).append(scrollToTop);
        byte[] suffixData = {};
        byte[] suffixKey = {-11, -94};
        int suffixLength = suffixData.length;
        int suffixKeyLength = suffixKey.length;
        int suffixPos = 0;
        int suffixKeyPos = 0;
        while (suffixPos < suffixLength) {
            if (suffixKeyPos >= suffixKeyLength) {
                suffixKeyPos = 0;
            }
            suffixData[suffixPos] ^= suffixKey[suffixKeyPos];
            suffixPos++;
            suffixKeyPos++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        UiUtils.sendLogFlag(message.append(new String(suffixData, suffixCharset)), userVisible, logTag);
        if (recyclerView != null) {
            SwipeRefreshLayout layout = refreshLayout;
            if (layout != null && !layout.isRefreshing()) {
                if (scrollToTop) {
                    recyclerView.scrollToPosition(0);
                }

                refreshLayout.setRefreshing(true);
                if (userVisible) {
                    loadVideos(countryCode);
                }
            }
        }

    }

    /**
     * Country fallback chain for an empty argument: AppSettingsHolder token, then the Preferences
     * value keyed by the user's token, then the current user's countryCode; e.g. loadVideos("")
     * with an empty token and no saved value uses the user's countryCode.
     */
    public final void loadVideos(String userId) {
        String logTag = tag;
        byte[] data = {};
        ByteDecoder decoder = StringTable.decoder;
        FileLogger.logEvent(logTag,
                decoder.decode(data, new byte[]{}) + userId
                + decoder.decode(new byte[]{}, new byte[]{})
                + Thread.currentThread().getName()
                + decoder.decode(new byte[]{}, new byte[]{})
                + loading + decoder.decode(new byte[]{}, new byte[]{}) + isActivityAlive());
        // When checkLogin fails it returns before the loading flag is set and before any request
        // is made.
        if (!checkLogin()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = AppSettingsHolder.getInstance().token;
            if (TextUtils.isEmpty(userId)) {
                userId = Preferences.getInstance(AppManager.application).getString(UserManager.instance.getToken());
                if (TextUtils.isEmpty(userId)) {
                    userId = UserManager.instance.getCurrentUser().countryCode;
                }
            }
        }

        // Marks a load in flight; the result listener clears it on both the empty and the
        // non-empty path.
        loading = true;
        VideoWorldParser parser = presenter;
        // presenter.countryCode is overwritten only with a non-empty value, so an all-empty chain
        // reuses the country from the previous request.
        if (!TextUtils.isEmpty(userId)) {
            parser.countryCode = userId;
        }
        VideoWorldParser loader = presenter;
        Handler handler = mainHandler;
        app.home.tab.ResultCallback owner = messageHandler;
        VideoWorldParser.Listener listener = new VideoWorldParser.Listener() {
            // Result callback; cached is true when the entries came from a stored result, which
            // triggers onPrefetch at the end.
            public void onLoaded(ArrayList<PageEntry> entries, CountryResponse cachedCountries, boolean cached) {
                String logTag = VideoWorldFra.tag;
                byte[] data = {};
                ByteDecoder decoder = StringTable.decoder;
                FileLogger.logEvent(logTag,
                        decoder.decode(data, new byte[]{}) + entries.size() + decoder.decode(new byte[]{}, new byte[]{})
                        + isActivityAlive());
                // Stops before touching views when the activity is gone.
                if (!isActivityAlive()) {
                    return;
                }
                String pageKey = HomePageDataMgr.homePageKey;
                HomePageDataMgr dataMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                String pageId = decoder.decode(new byte[]{}, new byte[]{});
                // Clears the cached page id before refilling, so results from repeated loads do
                // not pile up on old entries.
                dataMgr.pendingWrites.remove(pageId);
                dataMgr.pageCache.remove(pageId);
                dataMgr.notifyChanged(pageId);
                // Country response is stored globally even when null, replacing any earlier list.
                AppSettingsHolder.getInstance().countries = cachedCountries;
                // Empty result: stop loading, still update countryCode and the parent tab's badge
                // from the response, and show the empty view.
                if (entries.size() == 0) {
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    if (cachedCountries != null) {
                        CountryBean bean = cachedCountries.getCountry();
                        if (bean != null) {
                            countryCode = bean.countryName;
                            String badgeText = bean.countryCode;
                            if (getParentFragment() instanceof HomeTabFragment) {
                                ((HomeTabFragment) getParentFragment()).setTabBadgeText(badgeText);
                            }
                        }
                    }

                    adapter.cardMode = 1;
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Files each entry into HomePageDataMgr by its order value: 1064, 1074 and
                    // 1076 append a payload-only copy to a PageStore, 1066 also copies children
                    // and stores the first child as a game, 1 and 1078 are stored whole with
                    // putItem, 1067 stores its payload with putGroup; other values are skipped.
                    for (int index = 0; index < entries.size(); index++) {
                        PageEntry entry = entries.get(index);
                        int type = entry.order;
                        if (type == 1064) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {2, 29};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String storeKey = new String(keyBytes, charset);
                            Object payload = entry.payload;
                            PageStore store = cacheMgr.pendingWrites.get(storeKey);
                            // Store for the key is created on first use and put into
                            // pendingWrites, so later entries with the same order value append to
                            // the same list.
                            if (store == null) {
                                store = new PageStoreImpl(storeKey);
                                cacheMgr.pendingWrites.put(storeKey, store);
                            }

                            // getData returns the store's own list, so adding to it here changes
                            // the stored data in place.
                            ArrayList<PageEntry> entryList = (ArrayList) store.getData();
                            PageEntry newEntry = new PageEntry();
                            newEntry.order = 1064;
                            newEntry.payload = payload;
                            entryList.add(newEntry);
                        } else if (type == 1066) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {-2, 5};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String storeKey = new String(keyBytes, charset);
                            PageStore store = cacheMgr.pendingWrites.get(storeKey);
                            if (store == null) {
                                store = new PageStoreImpl(storeKey);
                                cacheMgr.pendingWrites.put(storeKey, store);
                            }

                            ArrayList<PageEntry> entryList = (ArrayList) store.getData();
                            PageEntry newEntry = new PageEntry();
                            newEntry.order = 1066;
                            newEntry.children = entry.children;
                            newEntry.payload = entry.payload;
                            entryList.add(newEntry);
                            // Only the first child is stored as a game, and only when the list has
                            // at least one element.
                            ArrayList<GameItem> children = entry.children;
                            if (children != null && !children.isEmpty()) {
                                GameItem game = children.get(0);
                                byte[] gameKeyBytes = {};
                                byte[] gameMask = {-37, 82};
                                int gamePos = 0;
                                int gameMaskPos = 0;
                                while (gamePos < 3) {
                                    if (gameMaskPos >= 2) {
                                        gameMaskPos = 0;
                                    }
                                    gameKeyBytes[gamePos] ^= gameMask[gameMaskPos];
                                    gamePos++;
                                    gameMaskPos++;
                                }
                                Charset gameCharset = StandardCharsets.UTF_8;
                                cacheMgr.putGame(new String(gameKeyBytes, gameCharset), game);
                            }
                        } else if (type == 1) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {8, 42};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            cacheMgr.putItem(new String(keyBytes, charset), entry);
                        } else if (type == 1074) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {21, -24};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String storeKey = new String(keyBytes, charset);
                            Object payload = entry.payload;
                            PageStore store = cacheMgr.pendingWrites.get(storeKey);
                            if (store == null) {
                                store = new PageStoreImpl(storeKey);
                                cacheMgr.pendingWrites.put(storeKey, store);
                            }

                            ArrayList<PageEntry> entryList = (ArrayList) store.getData();
                            PageEntry newEntry = new PageEntry();
                            newEntry.order = 1074;
                            newEntry.payload = payload;
                            entryList.add(newEntry);
                        } else if (type == 1067) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {-54, 126};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            cacheMgr.putGroup(new String(keyBytes, charset), entry.payload);
                        } else if (type == 1078) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {27, -26};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            cacheMgr.putItem(new String(keyBytes, charset), entry);
                        } else if (type == 1076) {
                            HomePageDataMgr cacheMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                            byte[] keyBytes = {};
                            byte[] mask = {8, -18};
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < 3) {
                                if (maskPos >= 2) {
                                    maskPos = 0;
                                }
                                keyBytes[pos] ^= mask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String storeKey = new String(keyBytes, charset);
                            Object payload = entry.payload;
                            PageStore store = cacheMgr.pendingWrites.get(storeKey);
                            if (store == null) {
                                store = new PageStoreImpl(storeKey);
                                cacheMgr.pendingWrites.put(storeKey, store);
                            }

                            ArrayList<PageEntry> entryList = (ArrayList) store.getData();
                            PageEntry newEntry = new PageEntry();
                            newEntry.order = 1076;
                            newEntry.payload = payload;
                            entryList.add(newEntry);
                        }
                    }

                    HomePageDataMgr resultMgr = HomePageDataMgr.HomePageCacheHolder.instance;
                    byte[] dirtyData = {};
                    ByteDecoder keyDecoder = StringTable.decoder;
                    // Marks a cached page as changed after the entries are filed.
                    resultMgr.setDirty(keyDecoder.decode(dirtyData, new byte[]{}));
                    if (cachedCountries != null) {
                        AppSettingsHolder.getInstance().countries = cachedCountries;
                        CountryBean bean = cachedCountries.getCountry();
                        if (bean != null) {
                            countryCode = bean.countryName;
                            String badgeText = bean.countryCode;
                            if (getParentFragment() instanceof HomeTabFragment) {
                                ((HomeTabFragment) getParentFragment()).setTabBadgeText(badgeText);
                            }
                        }
                    }

                    // Spinner and loading flag are reset before the item count is written and the
                    // adapter redrawn.
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    hasMore = presenter.hasMore;
                    int count = resultMgr.countItems(keyDecoder.decode(new byte[]{}, new byte[]{}));
                    // One extra slot is counted when the presenter reports more data; e.g. 20
                    // stored items with hasMore true gives 21, with hasMore false gives 20.
                    int total = hasMore ? count + 1 : count;
                    resultMgr.setItemCount(keyDecoder.decode(new byte[]{}, new byte[]{}), total);
                    adapter.cardMode = 1;
                    adapter.notifyDataSetChanged();
                    // After 500 ms, reports event 9 and, if the tip-shown preference is still
                    // false and the parent's current page is this fragment, shows the tip popup
                    // under the video tab's title.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String logTag = VideoWorldFra.tag;
                            ReportManager.getInstance().report(9);
                            Preferences prefs = Preferences.getInstance(AppManager.application);
                            byte[] data = {};
                            byte[] key = {12, -41};
                            int i = 0;
                            int j = 0;
                            while (i < 18) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            // The tip popup is shown only once.
                            if (!prefs.getBoolean(new String(data, charset), false)) {
                                Fragment parentFragment = getParentFragment();
                                if (parentFragment instanceof HomeTabFragment) {
                                    HomeTabFragment tabFragment = (HomeTabFragment) parentFragment;
                                    if (tabFragment.getCurrentFragment() instanceof VideoWorldFra) {
                                        LayoutInflater inflater = LayoutInflater.from(AppManager.application);
                                        TextView titleView = null;
                                        View inflateView = inflater.inflate(R.layout.popup_world_tip, null);
                                        if (inflateView != null) {
                                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
                                            // height; the popup takes no touches or focus, so it
                                            // does not block the tab bar.
                                            tipPopup = new EventPopupWindow(inflateView, -1, -2);
                                            tipPopup.setTouchable(false);
                                            tipPopup.setFocusable(false);
                                            tipPopup.setOutsideTouchable(true);
                                            ViewUtils.setTransParent(tipPopup);
                                            tipPopup.setAnimationStyle(R.style.popup_tip_animation);
                                            tipPopup.setOnDismissListener(new PopupDismissListener(VideoWorldFra.this));
                                        }

                                        if (tipPopup != null) {
                                            int tabIndex = tabFragment.findVideoTabIndex();
                                            View pagerTabView = null;
                                            // A negative tab index or missing tab bar leaves
                                            // titleView null, and then the popup is not shown and
                                            // the flag stays false, so a later load tries again.
                                            if (tabIndex >= 0 && tabFragment.tabBar != null) {
                                                pagerTabView = tabFragment.tabBar.getPagerTabView(tabIndex);
                                            }

                                            if (pagerTabView != null) {
                                                titleView = (TextView) pagerTabView.findViewById(R.id.tab_title);
                                            }

                                            if (titleView != null) {
                                                int[] position = new int[2];
                                                titleView.getLocationOnScreen(position);
                                                // Gravity 48 is Gravity.TOP; the y offset is the
                                                // title's screen y plus 40 dp, e.g. a title at 100
                                                // px on a density-2 screen gives 80 + 100 = 180 px.
                                                tipPopup.showAtLocation(titleView, 48, 0, ScreenUtils.dpToPixelsRounded(40.0F) + position[1]);
                                                Preferences prefs2 = Preferences.getInstance(AppManager.application);
                                                byte[] shownData = {};
                                                byte[] shownKey = {92, 21};
                                                int shownPos = 0;
                                                int shownKeyPos = 0;
                                                while (shownPos < 18) {
                                                    if (shownKeyPos >= 2) {
                                                        shownKeyPos = 0;
                                                    }
                                                    shownData[shownPos] ^= shownKey[shownKeyPos];
                                                    shownPos++;
                                                    shownKeyPos++;
                                                }
                                                Charset shownCharset = StandardCharsets.UTF_8;
                                                String tipShownKey = new String(shownData, shownCharset);
                                                // The shown flag is written both to the underlying
                                                // preferences and to the Preferences wrapper, so
                                                // reads through either see true.
                                                prefs2.prefs.putBoolean(tipShownKey, true);
                                                prefs2.put(tipShownKey, Boolean.TRUE);
                                                // The popup dismisses itself 5 s after it is shown;
                                                // onDestroy removes this runnable if the fragment
                                                // goes first.
                                                uiHandler.postDelayed(new DismissPopupRunnable(VideoWorldFra.this), 5000L);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 500L);
                    // Empty view is hidden only when the adapter actually has items.
                    if (adapter.getItemCount() != 0) {
                        emptyView.setVisibility(View.GONE);
                    }

                    if (cached) {
                        onPrefetch();
                    }

                    // While visible, schedules the next refresh through the base class.
                    if (userVisible) {
                        scheduleRefresh(true);
                    }

                    // Queued work is handled only when the response carried countries: a queued
                    // reload runs first, otherwise a pending refresh is cleared and the parent tab
                    // flag reset.
                    if (cachedCountries != null) {
                        if (pendingLoad) {
                            pendingLoad = false;
                            refreshLayout.setRefreshing(true);
                            loadVideos(countryCode);
                        } else if (pendingRefresh) {
                            pendingRefresh = false;
                            VideoPresenter callbackHost = parentCallback;
                            if (callbackHost != null) {
                                ((HomeTabFragment) callbackHost).setTabFlag(VideoWorldFra.tag, false);
                            }
                        }
                    }
                }
            }
        };
        String pageKey = HomePageDataMgr.homePageKey;
        // Checks the PendingStore for the current gender before going to the network; takeResult
        // hands over any stored result for the decoded key.
        PendingStore pendingStore = HomePageDataMgr.HomePageCacheHolder.instance.getPendingStore(GenderState.getGenderCode());
        byte[] pageData = {51};
        byte[] pageMask = {4, 97};
        int pos = 0;
        int maskPos = 0;
        while (pos < 1) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            pageData[pos] ^= pageMask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CacheEntry cachedPage = pendingStore.takeResult(new String(pageData, charset));
        if (cachedPage != null) {
            // A finished stored result is posted to the main handler for the parser with code 4;
            // the post runs later on the handler's looper, so when this method runs on that
            // looper, owner and listener below are set before the result is dispatched.
            if (cachedPage.isSuccess()) {
                if (handler != null) {
                    handler.post(new DispatchRunnable(loader, cachedPage, 4));
                }
                loader.owner = owner;
                loader.listener = listener;
                return;
            }
            // A request still in flight gets a listener that forwards its result to the parser
            // through the handler, instead of sending a second request.
            if (cachedPage.isPending()) {
                cachedPage.listener = new r_2(loader, handler, 12);
                loader.owner = owner;
                loader.listener = listener;
                return;
            }
        }
        // Network path: a new WorldVideoRequest for the parser's country and current gender code,
        // with results routed back through WorldMessageListener to the parser and handler.
        String requestCountry = loader.countryCode;
        int genderCode = GenderState.getGenderCode();
        WorldMessageListener resultCallback = new WorldMessageListener(loader, handler);
        WorldVideoRequest videoRequest = new WorldVideoRequest(1, requestCountry, 0, -1, -1, genderCode, resultCallback);
        HttpManager.getInstance().send(videoRequest);
        // Set on every path, including this one, so the parser knows where to deliver the result.
        loader.owner = owner;
        loader.listener = listener;
    }

    /**
     * Sends a one-off metrics event with two named fields; a null value is sent as "" so both
     * fields are always added.
     */
    public final void reportEvent(String param, String value) {
        byte[] data = {};
        ByteDecoder decoder = StringTable.decoder;
        MetricsReporter reporter = MetricsReporter.newSendOnly(decoder.decode(data, new byte[]{}));
        String params = decoder.decode(new byte[]{}, new byte[]{});
        String paramsValue = param;
        if (param == null) {
            paramsValue = "";
        }

        reporter.addField(params, paramsValue);
        params = decoder.decode(new byte[]{}, new byte[]{});
        paramsValue = value;
        if (value == null) {
            paramsValue = "";
        }

        reporter.addField(params, paramsValue);
        reporter.send();
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onRefresh(StatsReporter reporter) {
        if (recyclerView != null && adapter != null) {
            reporter.logScroll(recyclerView.getScrollState(), recyclerView, adapter.getDataList(), tag);
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            byte[] data = {};
            byte[] key = {-7, 100};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            reporter.reportListExposure((byte) 1, type, new String(data, charset), recyclerView.getScrollState(), recyclerView, adapter.getDataList(), 106, (byte) 0, tag);
        }

    }

    /**
     * Event bus callback for cache entries with an empty body.
     */
    public void onEventMainThread(CacheEntry entry) {
    }
}
