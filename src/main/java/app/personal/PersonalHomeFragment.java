/*
 * Fragment that shows one owner's personal home page as a three-column grid. onCreate reads the
 * owner id, profile, social accounts and click flag from its arguments and builds a PageLoader.
 * onCreateView inflates the layout once, builds the adapter and registers it with the requester
 * under the page key made from ownerId and instanceKey. onViewCreated queues and starts six
 * loaders, and dataCallback handles their result. On that result it fills the TabDataCache store
 * under the same page key, adds an account card entry and refreshes the adapter. Because every
 * cache and listener call uses that key, ownerId and instanceKey must not change after onCreate.
 */
package app.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import app.core3.AppManager;
import app.group2.GroupDetailLoader;
import app.group2.GroupInfoRequest;
import app.group2.GroupListRequest;
import app.group2.ProfileLoader;
import app.group2.StringListLoader;
import app.group2.TopContributorLoader;
import app.home.tab.TabDataCache;
import app.home2.AnchorProfileActivity;
import app.home2.HomePageRequester;
import app.livechat.TimedRefreshFragment;
import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.Preferences;
import app.util.StatsReporter;
import app.util3.ScreenUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.anchorpage.adapter.PersonalAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.callback.DataLoadListener;

import calvetix.CallbackBridge;
import calvetix.ScrollForwarder;

import paging.DataLoader;
import app.pageload.PageLoader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PersonalHomeFragment extends TimedRefreshFragment {
    public UserProfile profile;
    /**
     * Combined with ownerId in every page key, so two fragments for the same owner use separate
     * cache stores.
     */
    public int instanceKey;
    public String ownerId;
    public ArrayList<SnsAccountBO> accounts;
    public RecyclerView recyclerView;
    public PersonalAdapter adapter;
    public LMTextView emptyView;
    public HomePageRequester requester = new HomePageRequester();
    public PageLoader loader;
    /**
     * Argument key for the click flag, built once at class load by the static block below and read
     * in onCreate.
     */
    public static final String ARG_FLAG_KEY;

    static {
        byte[] data = {68, 61, 86, 7, 76, 57, 65, 59, 67, 49, 76, 51};
        byte[] mask = {47, 88};
        // k walks the mask in a cycle: with 12 data bytes and a 2-byte mask, even indexes use
        // mask[0] and odd indexes use mask[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        ARG_FLAG_KEY = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Set in onCreate, true when the flag argument is 1 or absent, and passed to the root
     * ClickInterceptLayout.
     */
    public boolean clickable = true;
    /**
     * Guards onViewCreated from starting a second load; dataCallback clears it when the result
     * arrives.
     */
    public boolean refreshing = false;

    public PersonalHomeFragment() {
        // Fragment's identity hash gives each instance its own page key, even when two pages show
        // the same owner.
        instanceKey = hashCode();
    }

    /**
     * Handed to the adapter in onCreateView; item selection does nothing.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemClickListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem item, Bitmap bitmap, int position) {
        }
    };
    public DataLoadListener dataCallback = new DataLoadListener() {
        public void onDataLoaded(ArrayList<PageEntry> datas, boolean isRefresh) {
            // The page is cleared under the adapter's own owner id and page key before the fresh
            // entries are added to the store.
            HomePageDataMgr.Holder.INSTANCE.clearPage(HomePageDataMgr.buildPageKey(adapter.ownerId, adapter.pageKey));
            ArrayList<PageEntry> cacheDatas = new ArrayList<>();
            // Iterates a copy, so the incoming list is not walked directly.
            cacheDatas.addAll(datas);
            for (int i = 0; i < cacheDatas.size(); i++) {
                PageEntry tempData = cacheDatas.get(i);
                if (tempData != null) {
                    // Only entries with order 1070 or 1071 are kept. Each is wrapped in a new
                    // PageEntry of the same order with the original as payload; nulls and other
                    // orders are dropped.
                    if (tempData.order == 1070) {
                        TabDataCache cache = TabDataCache.getInstance();
                        String key = HomePageDataMgr.buildPageKey(ownerId, instanceKey);
                        PageStore store = cache.cache.get(key);
                        // The store for this page key is created on first use and shared with
                        // cacheAccountCards.
                        if (store == null) {
                            store = new PageStoreImpl(key);
                            cache.cache.put(key, store);
                        }
                        // Assumes the store's data is a mutable ArrayList, since entries are
                        // appended to it in place.
                        ArrayList<PageEntry> cacheList = (ArrayList<PageEntry>) store.getData();
                        PageEntry wrapper = new PageEntry();
                        wrapper.order = 1070;
                        wrapper.payload = tempData;
                        cacheList.add(wrapper);
                    } else if (tempData.order == 1071) {
                        TabDataCache cache = TabDataCache.getInstance();
                        String key = HomePageDataMgr.buildPageKey(ownerId, instanceKey);
                        PageStore store = cache.cache.get(key);
                        if (store == null) {
                            store = new PageStoreImpl(key);
                            cache.cache.put(key, store);
                        }
                        ArrayList<PageEntry> cacheList = (ArrayList<PageEntry>) store.getData();
                        PageEntry wrapper = new PageEntry();
                        wrapper.order = 1071;
                        wrapper.payload = tempData;
                        cacheList.add(wrapper);
                    }
                }
            }
            // The profile becomes a cache item only when it has at least one tag and the current
            // user is flagged.
            if (profile != null && profile.tags != null && profile.tags.size() > 0) {
                if (Preferences.getInstance(AppManager.application).isUserFlagged(UserManager.instance.getUserId())) {
                    TabDataCache.getInstance().putItem(HomePageDataMgr.buildPageKey(ownerId, instanceKey), profile);
                }
            }
            // Runs after the 1070 and 1071 wrappers are in the store, so its insert position after
            // them is computed against the fresh list.
            cacheAccountCards(accounts, profile);
            // The host's viewer state gets true when the current user is not flagged and false
            // when flagged; other hosts are left alone.
            if (!Preferences.getInstance(AppManager.application).isUserFlagged(UserManager.instance.getUserId())) {
                if (getActivity() instanceof AnchorProfileActivity) {
                    ((AnchorProfileActivity) getActivity()).updateViewerState(true);
                }
            } else {
                if (getActivity() instanceof AnchorProfileActivity) {
                    ((AnchorProfileActivity) getActivity()).updateViewerState(false);
                }
            }
            // Cleared only here, so a view recreated while the load is still running does not
            // start another one.
            refreshing = false;
            ensureActivityReady(PersonalHomeFragment.this);
            // Both loadState and the notify follow the cache update, so the adapter redraws from
            // the filled store.
            adapter.loadState = 1;
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    };

    /**
     * Shows the empty view only when the adapter has no items; does nothing before onCreateView
     * has built the adapter.
     */
    public final void updateEmptyState() {
        if (adapter == null) {
            return;
        }
        int cnt = adapter.getItemCount();
        if (emptyView != null) {
            emptyView.setVisibility((cnt == 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks the host page ready at most once; hosts other than AnchorProfileActivity are skipped.
     */
    public static void ensureActivityReady(PersonalHomeFragment fragment) {
        if (!(fragment.getActivity() instanceof AnchorProfileActivity)) return;
        AnchorProfileActivity pa = (AnchorProfileActivity) fragment.getActivity();
        if (!pa.pageReady) {
            pa.markPageReady();
        }
    }

    /**
     * Null arguments keep the earlier fields. Before the adapter exists the values are only
     * stored, and onCreate then skips reading them from the arguments.
     */
    public void setData(ArrayList<SnsAccountBO> accounts, UserProfile profile) {
        if (accounts != null) {
            this.accounts = accounts;
        }
        if (profile != null) {
            this.profile = profile;
        }
        if (this.adapter != null) {
            // Passes the arguments rather than the fields, so a call with a null profile leaves
            // the card unchanged.
            cacheAccountCards(accounts, profile);
            this.adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * Adds or updates the single order-1073 account card entry in this page's cache store. It
     * gives up without touching the store when the profile is null, when there is nothing to show,
     * or when the user is flagged and the adapter is missing or empty.
     */
    public final void cacheAccountCards(ArrayList<SnsAccountBO> accounts, UserProfile profile) {
        if (profile == null) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.profile = profile;
        }
        if (profile.tags != null && profile.tags.size() > 0) {
            if (Preferences.getInstance(AppManager.application).isUserFlagged(UserManager.instance.getUserId())) {
                TabDataCache.getInstance().putItem(HomePageDataMgr.buildPageKey(ownerId, instanceKey), profile);
            }
        }
        ArrayList<SnsAccountBO> showAccounts = new ArrayList<>();
        if (accounts != null && accounts.size() > 0) {
            for (SnsAccountBO obj : accounts) {
                // Only accounts on PLATFORMS entries 0, 1 and 3 qualify, and only when both state
                // and displayState equal the one-byte strings decoded below.
                if (TextUtils.equals(obj.platform, SocialConst.PLATFORMS[0]) || TextUtils.equals(obj.platform, SocialConst.PLATFORMS[1])
                        || TextUtils.equals(obj.platform, SocialConst.PLATFORMS[3])) {
                    // Each one-byte value is XOR-ed with mask[0] only, since the loop ends before
                    // k reaches the second mask byte.
                    byte[] stateBytes = {-39};
                    byte[] stateMask = {-24, -115};
                    for (int n = 0, k = 0; n < stateBytes.length; n++, k++) {
                        if (k >= stateMask.length) {
                            k = 0;
                        }
                        stateBytes[n] ^= stateMask[k];
                    }
                    if (TextUtils.equals(obj.state, new String(stateBytes, StandardCharsets.UTF_8))) {
                        byte[] displayBytes = {-94};
                        byte[] displayMask = {-109, -69};
                        for (int n = 0, k = 0; n < displayBytes.length; n++, k++) {
                            if (k >= displayMask.length) {
                                k = 0;
                            }
                            displayBytes[n] ^= displayMask[k];
                        }
                        if (TextUtils.equals(obj.displayState, new String(displayBytes, StandardCharsets.UTF_8))) {
                            showAccounts.add(obj);
                        }
                    }
                }
            }
        }
        // The card shows when at least one profile section is both filled and not hidden
        boolean isCardVisible = false;
        if (profile.sectionTextHidden && profile.sectionItemsHidden && profile.sectionCountHidden) {
            isCardVisible = false;
        }
        if (!profile.sectionTextHidden && !TextUtils.isEmpty(profile.sectionText)) {
            isCardVisible = true;
        }
        if (!profile.sectionItemsHidden && (profile.sectionItems != null && profile.sectionItems.size() >= 1)) {
            isCardVisible = true;
        }
        if (!profile.sectionCountHidden && (profile.sectionCount > 0)) {
            isCardVisible = true;
        }
        // With no visible section and no qualifying account, the card is neither added nor
        // updated.
        if (!isCardVisible && showAccounts.size() == 0) {
            return;
        }
        // For a flagged user, the card is added only once the adapter already has items.
        if (Preferences.getInstance(AppManager.application).isUserFlagged(UserManager.instance.getUserId())) {
            if (adapter == null) {
                return;
            }
            if (adapter.getItemCount() == 0) {
                return;
            }
        }
        TabDataCache cache = TabDataCache.getInstance();
        String key = HomePageDataMgr.buildPageKey(ownerId, instanceKey);
        PageStore store = cache.cache.get(key);
        if (store == null) {
            store = new PageStoreImpl(key);
            cache.cache.put(key, store);
        }
        ArrayList<PageEntry> cachedatas = (ArrayList<PageEntry>) store.getData();
        // The index comes from HomePageDataMgr for the same key. When a 1073 entry already exists,
        // its account list is replaced in place so the card is never duplicated.
        int idx = HomePageDataMgr.Holder.INSTANCE.indexOfType(key, 1073);
        if (idx != -1) {
            PageEntry item1 = cachedatas.get(idx);
            item1.payload = showAccounts;
            return;
        }
        // The card goes after the leading run of 1070, 1071 and 1072 entries. For example, orders
        // [1070, 1071, 1080] give insertIndex 2 and become [1070, 1071, 1073, 1080].
        if (cachedatas.size() > 0) {
            int insertIndex = 0;
            for (PageEntry entry : cachedatas) {
                if (entry.order == 1071 || entry.order == 1070 || entry.order == 1072) {
                    insertIndex++;
                } else {
                    break;
                }
            }
            PageEntry pageEntry = new PageEntry();
            pageEntry.order = 1073;
            pageEntry.payload = showAccounts;
            cachedatas.add(insertIndex, pageEntry);
        } else {
            PageEntry pageEntry = new PageEntry();
            pageEntry.order = 1073;
            pageEntry.payload = showAccounts;
            cachedatas.add(pageEntry);
        }
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ownerId becomes null when there are no arguments, and onViewCreated then starts no
        // loaders.
        String idArg = null;
        if (getArguments() != null) {
            // Each argument key is built the same way as ARG_FLAG_KEY, by XOR-ing the bytes with a
            // repeating two-byte mask.
            byte[] keyBytes = {84, 39, 69};
            byte[] keyMask = {33, 78};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            idArg = getArguments().getString(new String(keyBytes, StandardCharsets.UTF_8));
        }
        ownerId = idArg;
        // Profile and accounts are read from the arguments only if setData has not already
        // supplied them.
        if (profile == null) {
            byte[] keyBytes = {-45, 19, -47, 31, -57, 30, -58};
            byte[] keyMask = {-78, 112};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            profile = getArguments().getParcelable(new String(keyBytes, StandardCharsets.UTF_8));
        }
        if (accounts == null) {
            byte[] keyBytes = {-8, 79, -8};
            byte[] keyMask = {-117, 33};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            accounts = getArguments().getParcelableArrayList(new String(keyBytes, StandardCharsets.UTF_8));
        }
        clickable = getArguments().getInt(ARG_FLAG_KEY, 1) == 1;
        // The loader captures ownerId and profile as they are now; later setData calls do not
        // reach it.
        loader = new PageLoader(mainHandler, ownerId, profile);
    }

    @Override
    public void onRefresh(StatsReporter statsReporter) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is reused when the view is recreated, so the adapter is built and registered
        // with the requester only once.
        if (contentView == null) {
            // The layout root must be a ClickInterceptLayout, because it is cast to one on the
            // next line.
            contentView = inflater.inflate(R.layout.aib, container, false);
            ((ClickInterceptLayout) contentView).setOnclick(clickable);
            recyclerView = contentView.findViewById(R.id.hhf);
            emptyView = contentView.findViewById(R.id.hhd);
            adapter = new PersonalAdapter(attachedActivity, instanceKey, ownerId);
            adapter.itemListener = itemClickListener;
            // Registered under the same page key that onDestroy uses to remove it.
            requester.addListener(HomePageDataMgr.buildPageKey(ownerId, instanceKey), adapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(attachedActivity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The decoration spaces the three columns by 6dp, converted to whole pixels.
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(3, ScreenUtils.dpToPixelsRounded(6.0F)));
            recyclerView.setAdapter(adapter);
            // Scroll events are passed to the ScrollForwarder, which is given this fragment.
            recyclerView.addOnScrollListener(new ScrollForwarder(this));
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the loader's queues, results and pending count when the fragment is destroyed.
        if (loader != null) {
            loader.pendingCount = 0;
            loader.loaders.clear();
            loader.results.clear();
            loader.partialResults.clear();
        }
        if (requester != null) {
            // Uses the same ownerId and instanceKey as the addListener call, so the same adapter
            // entry is removed.
            requester.removeListener(HomePageDataMgr.buildPageKey(ownerId, instanceKey), adapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When refreshing is already set, nothing starts. With an empty owner id, refreshing is
        // set but no loader starts, so it stays set.
        if (!refreshing) {
            refreshing = true;
            PageLoader pageLoader = loader;
            CallbackBridge bridge = new CallbackBridge(this);
            DataLoadListener listener = dataCallback;
            if (!TextUtils.isEmpty(pageLoader.ownerId)) {
                // Bridge and listener are attached before any loader runs, so the result is
                // reported through dataCallback.
                pageLoader.callbackBridge = bridge;
                pageLoader.listener = listener;
                // Resets leftovers from any earlier run before the six requests are queued.
                pageLoader.pendingCount = 0;
                pageLoader.loaders.clear();
                pageLoader.results.clear();
                pageLoader.partialResults.clear();
                pageLoader.loaders.add(new GroupInfoRequest(pageLoader.ownerId));
                pageLoader.loaders.add(new GroupListRequest(pageLoader.ownerId));
                pageLoader.loaders.add(new StringListLoader(pageLoader.ownerId));
                pageLoader.loaders.add(new ProfileLoader(pageLoader.ownerId, pageLoader.profile));
                pageLoader.loaders.add(new GroupDetailLoader(pageLoader.ownerId));
                pageLoader.loaders.add(new TopContributorLoader(pageLoader.ownerId));
                List<DataLoader> loaders = pageLoader.loaders;
                if (loaders != null && !loaders.isEmpty()) {
                    // pendingCount is set to the full count, six, before any loader starts.
                    pageLoader.pendingCount = pageLoader.loaders.size();
                    System.currentTimeMillis();
                    // All six loads share one tag, built from the loader's identity hash.
                    String requestTag = "" + pageLoader.hashCode();
                    // Start the loaders from last to first, taking each off the list
                    for (int i = pageLoader.loaders.size() - 1; i >= 0; i--) {
                        // remove(i) from the end takes each loader off the list, so the list is
                        // empty once all have started. TopContributorLoader starts first and
                        // GroupInfoRequest last.
                        DataLoader dataLoader = pageLoader.loaders.remove(i);
                        if (dataLoader != null) {
                            dataLoader.load(true, requestTag, pageLoader.handler, pageLoader);
                        }
                    }
                }
            }
        }
    }
}
