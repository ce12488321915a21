/*
 * A home tab child page that shows one theme's items in a two-column grid with pull-to-refresh and
 * an empty-state label. The theme given to the constructor is sent as the tab of each PostRequest,
 * and a key derived from it, mKey, names the list's offset in HomePageDataMgr and the adapter's
 * listener slot in dataCache. Refreshes come from the swipe layout, setLoading or a Flags event.
 * Each of them runs through refreshLayout, which resets the offset and calls requestData, and the
 * base class loading flag drops a second request while one is in flight. The page registers with
 * EventDispatcher in onCreate and unregisters in onDestroy.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.aitools.listeners.CallbackDispatcher;
import app.camera2.DispatchTask2;
import events.EventDispatcher;
import app.live.room.LiveRoomFragment;
import app.live.ui2.UiUtils;
import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.request9.PostRequest;
import app.session.ImprovedSwipeLayout;
import app.settings2.Flags;
import app.text.TextBuilder;
import app.ui.listeners2.BannerPageListener;
import app.ui.listeners2.ListRefreshListener2;
import app.ui.listeners2.PageLoadCallback;
import app.ui.listeners2.RecyclerScrollListener;
import app.ui.listeners2.ToastHelper;
import app.util.StatsReporter;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.adapter.LMHomePageCustomVideoAdapter;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HomeVideoFragment extends HomeTabChildBaseFragment {
    public static final String TAG = decode(new byte[]{51, -90, 63}, new byte[]{113, -20}, StandardCharsets.UTF_8);
    /**
     * Shared with every PageLoadCallback and with the live room opened from setCover. The adapter
     * is added as a listener under mKey in onCreateView and removed in onDestroy.
     */
    public final HomePageRequester dataCache = new HomePageRequester();
    /** While set, a new visibility hint leaves userVisible as it was. */
    public boolean hintLocked;

    public RecyclerView recyclerView;
    public LMHomePageCustomVideoAdapter adapter;
    public SwipeRefreshLayout ptr;
    public LMTextView emptyView;

    @NonNull
    public String mKey = "";

    @NonNull
    public String url = "";
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread. handleMessage
     * ignores every message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    public boolean isFirst = true;
    /**
     * Passed as the page position in onRefresh reports; it stays 0 unless set elsewhere.
     */
    public int mPagePosition;
    /** The list's last scroll state, as the scroll listener hands it on. */
    public int position;
    /** Whether the share dialog of an item is showing. */
    public boolean showingDialog;

    /** XOR-decodes the data bytes in place with the repeating key. */
    private static String decode(byte[] data, byte[] key, Charset charset) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, charset);
    }

    public HomeVideoFragment(@NonNull String theme) {
        url = theme;
        // mKey is a fixed prefix followed by the theme, so pages built for different themes keep
        // separate offsets and listener lists.
        mKey = TextBuilder.appendStrings(new StringBuilder(), decode(new byte[]{1, -105, 0, -124, 27, -111, 23, -83, 6, -109, 16, -83, 27, -106, 45, -126, 0, -105, 20, -101, 10}, new byte[]{114, -14}, StandardCharsets.UTF_8), theme);
    }

    public void requestData(boolean isRefresh, int offsetId, int pageSize) {
        // Drops any call made while a request is still in flight. Because loading is set before
        // send, a second refresh or scroll load made in the meantime does nothing.
        if (loading) {
            return;
        }
        loading = true;
        String tab = url;
        // The callback receives the offset, the page size and whether this is a refresh, so it can
        // tell a reload from an appended page.
        PostRequest request = new PostRequest(tab, offsetId, pageSize,
                new PageLoadCallback(dataCache, isRefresh, tab, this.handler, offsetId, pageSize, messageHandler));
        HttpManager.getInstance().send(request);
    }

    /**
     * Assigned to the adapter in onCreateView so that item taps reach this fragment.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemSelectedListener = new CallbackDispatcher(this, 4);

    @Override
    public String getTabSuffix() {
        return new StringBuilder().append(decode(new byte[]{10}, new byte[]{85, -77}, StandardCharsets.UTF_8)).append(mKey).toString();
    }

    @Override
    public void setupContent() {
        pageKey = TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatcher.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The content view is kept across view re-creation, so the views, the adapter and the
        // listener registration are set up only once. The steps after this block run on every
        // call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ahb, container,
                    false);
            ptr = contentView.findViewById(R.id.jjp);
            // Refresh is switched on only when the layout is an ImprovedSwipeLayout; a plain
            // SwipeRefreshLayout is left as inflated.
            if (ptr instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) ptr).setEnabled(true);
                ((ImprovedSwipeLayout) ptr).setRefreshEnable(true);
            }

            ptr.setOnRefreshListener(new ListRefreshListener2(this));
            recyclerView = contentView.findViewById(R.id.ifv);

            adapter = new LMHomePageCustomVideoAdapter(attachedActivity, mKey);
            adapter.visibilityChecker = visibilityCheck;
            adapter.onItemSelectedListener = itemSelectedListener;
            dataCache.addListener(mKey, adapter);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(attachedActivity, 2);
            recyclerView.setLayoutManager(layoutManager);
            // Two columns with 5 dp spacing, rounded to whole pixels for the current screen
            // density.
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
            // With no item animator, changes to the list appear at once, without animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
            emptyView = contentView.findViewById(R.id.lxt);
        }
        // View.post queues the task on the UI thread, so it runs after the view is laid out rather
        // than during onCreateView.
        ptr.post(new DispatchTask2(this, 27));
        // A fresh listener replaces the previous one each time the view is created.
        adapter.pageListener = new BannerPageListener(this);
        return contentView;
    }

    @Override
    public void showContent(int pagePosition) {
        // Guarded because this can be called before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.pagePosition = pagePosition;
        }
    }

    @Override
    public void showEmpty() {
        // Repeats the last steps of onCreateView. ptr and adapter are used without a null check,
        // so this needs the view to have been created first.
        ptr.post(new DispatchTask2(this, 27));
        adapter.pageListener = new BannerPageListener(this);
    }

    @Override
    public void reportUsage() {
        ToastHelper.showTimedToast(TAG);
    }

    @Override
    public boolean isSpecialPage() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
        // The adapter's data in HomePageDataMgr is cleared only when created3 is false.
        if (adapter != null && !created3) {
            adapter.dataMgr.clearData(adapter.pageKey);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (dataCache != null) {
            // Detaches the adapter so later loads for mKey no longer reach a destroyed page.
            dataCache.removeListener(mKey, adapter);
        }
    }

    public final void setCover(@Nullable GameItem item, Bitmap url) {
        if (item == null) {
            return;
        }
        // Items with an empty iconName are ignored. Otherwise the live room gets the shared
        // dataCache and mKey, so it can read the same list this grid shows.
        if (!TextUtils.isEmpty(item.iconName)) {
            LiveRoomFragment.startLiveRoomWithSource(attachedActivity, item, dataCache, url, 1, mKey);
        }
    }

    @Override
    public void onRefresh(StatsReporter reporter) {
        // Any exception from reporting is caught and printed, so a failed report never breaks the
        // refresh path.
        try {
            if (recyclerView != null && adapter != null && reporter != null) {
                reporter.reportVisibleItems(mPagePosition, recyclerView, adapter.getItems(), TAG);
                reporter.reportListExposure(
                        (byte) 1,
                        HomePageDataMgr.DataType.HOME_PAGE,
                        adapter.pageKey,
                        mPagePosition,
                        recyclerView,
                        adapter.getItems(),
                        1,
                        (byte) 0, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void refreshLayout() {
        UiUtils.sendLogFlag(new StringBuilder().
                        append(decode(new byte[]{121, -42, 101, -49, 93, -52, 91, -58, 111, -47, 108,
                                -48, 97, -125, 100, -63, 88, -42, 108, -47, 112, -54, 103, -60, 41,
                                -98, 41}, new byte[]{9, -93}, StandardCharsets.UTF_8)),
                loading,
                TAG);
        // When a load is already running, only the log line is written and no request is sent.
        if (!loading) {
            hasMore = true;
            String mgrTag = HomePageDataMgr.TAG;
            HomePageDataMgr homePageMgr = HomePageDataMgr.Holder.INSTANCE;
            int offset = 0;

            // Sets the offset for mKey to 0 in the singleton, then reads it back, so the request
            // starts from the value the manager now holds. A refresh asks for offset 0 with 30
            // items.
            homePageMgr.setPage(mKey, offset);

            offset = homePageMgr.getPage(mKey);

            requestData(true, offset, 30);
        }
    }

    /** Pull-to-refresh is allowed only while the list rests at its top. */
    public void setRefreshEnabled(boolean enabled) {
        if (ptr != null) {
            ptr.setEnabled(enabled);
        }
    }

    @Override
    public String getPageName() {
        return decode(new byte[]{-82, 49, -94, 63, -119, 8, -113}, new byte[]{-20, 123}, StandardCharsets.UTF_8);
    }

    @Override
    public void setLoading(boolean needToTop) {
        // Skipped while a refresh is already showing, which keeps a second spinner and request
        // from starting.
        if (recyclerView != null && ptr != null && !ptr.isRefreshing()) {
            if (needToTop) {
                recyclerView.scrollToPosition(0);
            }
            ptr.setRefreshing(true);
            refreshLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadFinished() {
        // With 0 items after a load the empty label is shown; with 1 or more it is hidden.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void onEventMainThread(Flags event) {
        // Any non-null Flags event reloads the list from the top, but only while the page is
        // active and its views exist.
        if (event != null && isCurrentPage() && recyclerView != null && ptr != null) {
            if (!ptr.isRefreshing()) {
                ptr.setRefreshing(true);
                recyclerView.scrollToPosition(0);
                this.refreshLayout();
            }
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return ptr;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While hintLocked is set, userVisible keeps its old value even though the base class
        // still gets the new hint.
        if (!hintLocked) {
            userVisible = isVisibleToUser;
        }
    }

    @Override
    public void onMessageResult(Message msg) {
        super.onMessageResult(msg);
    }

    @Override
    public void onMessage(Message msg) {
        // Both onMessage and onMessageResult end in the base class onMessageResult.
        super.onMessageResult(msg);
    }


}
