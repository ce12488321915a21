/*
 * Shows one home-page tab as a two-column grid of cards that can be pulled to refresh, and opens a
 * live room when a card is tapped. onCreate reads the tab id and data key from the arguments.
 * onCreateView builds the views once and registers the adapter with the presenter under the tab's
 * suffix key. requestData and setLoading start a page request, and its result comes back through
 * the handler as message 101. The loading flag keeps a second request from starting while one is
 * in flight, and item taps go through itemClickListener, which can show a confirmation dialog
 * before calling openItem and then reporting the click.
 */
package app.home;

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

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.ColumnSpacingDecoration;
import app.main.GameItem;

import app.log.LogUtils;

import app.homefeed.callbacks.Category;
import app.homefeed.callbacks.CallbackDispatcher;
import app.homefeed.callbacks.TabRefreshListener;
import app.homefeed.callbacks.TabScrollListener;
import app.homefeed.callbacks.TabRefreshRunnable;

import app.util.StatsReporter;

import app.ui.listeners2.ToastHelper;

import app.dialog20.AppDialog;

import app.live.room.LiveRoomFragment;

import app.home2.HomePageRequester;

import app.util3.ScreenUtils;

import app.core3.AppManager;

import app.lifecycle.observers.ObserverRegistry;

import app.settings2.Flags;

import events.EventDispatcher;

import java.nio.charset.StandardCharsets;

public class FeedFragment2 extends HomeTabChildBaseFragment {
    /**
     * Decoded once in the static block, then used as the toast text in reportUsage and as the log
     * argument in requestData.
     */
    public static final String pageName;
    public HomePageRequester presenter = new HomePageRequester();
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HomeCardAdapter adapter;
    public LMTextView emptyView;
    /**
     * Read from the arguments in onCreate and defaults to 0. Category.buildSuffixKey turns it into
     * the key used for the presenter listener, the page index reset and the stats reports.
     */
    public int tabId;
    /**
     * Read from the arguments under argumentKey and defaults to empty. It is appended to page
     * names, tags and stat keys, and onRefresh reports nothing while it is empty.
     */
    public String dataKey;
    public int pageIndex;
    /**
     * Bundle key under which onCreate looks up dataKey. It is decoded in the static block.
     */
    public static final String argumentKey;

    static {
        // Each constant is rebuilt by XORing every byte with a two-byte key applied in a cycle,
        // then reading the result as UTF-8. The same loop pattern recurs in the methods below.
        byte[] tmp = { 71, -44, 64 };
        byte[] tmpKey = { 5, -124 };
        int len = tmp.length;
        int keyLen = tmpKey.length;
        int i = 0;
        int j = 0;
        while (i < len) {
            // Wraps j so the key repeats: byte 0 uses key[0], byte 1 uses key[1], and byte 2 uses
            // key[0] again.
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        pageName = new String(tmp, StandardCharsets.UTF_8);
        // Same scheme for argumentKey, reusing the locals from the first pass.
        tmp = new byte[] { 95, -51, 85, -55, 103, -62, 89, -63, 93 };
        tmpKey = new byte[] { 56, -84 };
        len = tmp.length;
        keyLen = tmpKey.length;
        i = 0;
        j = 0;
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        argumentKey = new String(tmp, StandardCharsets.UTF_8);
    }

    /**
     * Passed to presenter.requestPage in loadData, so page results arrive here on the thread that
     * created the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity is gone are dropped, so onMessageResult never
            // works on dead views.
            if (!FeedFragment2.this.isActivityAlive()) {
                return;
            }
            // Only what == 101 is forwarded; other message codes are ignored.
            if (msg.what == 101) {
                FeedFragment2.this.onMessageResult(msg);
            }
        }
    };
    /**
     * Cleared once the user continues through the dialog, so the prompt appears at most once per
     * fragment instance.
     */
    public boolean showNetworkTip = true;
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemClickListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final GameItem item, final Bitmap bitmap, final int pos) {
            // A network type of 0 shows the dialog before opening. Any other type, or a prompt
            // already accepted, opens the item at once.
            if (showNetworkTip && NetworkUtil.getNetworkType(FeedFragment2.this.getActivity()) == 0) {
                AppDialog dialog = new AppDialog(FeedFragment2.this.getActivity());
                dialog.clickListener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A click on the lil or dpn view only dismisses the dialog. Any other
                        // click dismisses it, turns off later prompts and opens the item.
                        if (v.getId() != R.id.lil && v.getId() != R.id.dpn) {
                            dialog.dismiss();
                            showNetworkTip = false;
                            FeedFragment2.openItem(FeedFragment2.this, item, bitmap, pos);
                        } else {
                            dialog.dismiss();
                        }
                        // Tracks every dialog click, including the ones that only dismiss.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                dialog.show();
            } else {
                FeedFragment2.openItem(FeedFragment2.this, item, bitmap, pos);
            }

            // The click is reported right after the dialog or open step, whether or not the item
            // was actually opened.
            if (item != null) {
                try {
                    StatsReporter stats = FeedFragment2.this.tracker;
                    StringBuilder builder = new StringBuilder();
                    // The event key is this decoded prefix followed by dataKey. The loop
                    // hard-codes the length 19 and the key size 2 instead of reading the array
                    // lengths.
                    byte[] tmp = { 92, 82, 91, 34, 127, 108, 122, 34, 121, 99, 115, 103, 80, 99, 115, 103, 62, 63, 62 };
                    byte[] tmpKey = { 30, 2 };
                    int i = 0;
                    int j = 0;
                    while (i < 19) {
                        if (j >= 2) {
                            j = 0;
                        }
                        tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
                        ++i;
                        ++j;
                    }
                    stats.reportItemClick(builder.append(new String(tmp, StandardCharsets.UTF_8)).append(dataKey).toString(),
                            16, item.gameId, item.gameKey, StatsReporter.formatPosition(
                            Category.buildSuffixKey(tabId), pos), (byte) 2, StatsReporter.getItemType(item),
                            StatsReporter.getItemSource(item), (byte) 5, item.subType, (byte) 2);

                } catch (Exception e) {
                    // A failure while reporting is only printed, so the tap itself is never
                    // undone.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 打开被点击的条目。
     */
    public static void openItem(FeedFragment2 fragment, GameItem item, Bitmap bmp, int index) {
        if (!TextUtils.isEmpty(item.iconName)) {
            int listenerKind = ObserverRegistry.KIND_DEFAULT;
            int listenerToken = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(fragment, new
                    CallbackDispatcher(fragment, 0));

            // When AppManager supports the attached activity, it uses the message-request variant
            // with two extra byte arguments. Otherwise it uses the message-code variant. Both
            // calls get the same token, bitmap and tab suffix key.
            if (AppManager.service.isSupported(fragment.attachedActivity)) {
                LiveRoomFragment.startLiveRoomWithSourceFromForResult(fragment.attachedActivity, item, fragment.presenter, bmp,
                        18, Category.buildSuffixKey(fragment.tabId), (byte) 4, (byte) 4, listenerToken);

            } else {
                LiveRoomFragment.startLiveRoomWithSourceForResult(fragment.attachedActivity, item, fragment.presenter, bmp, 18,
                        Category.buildSuffixKey(fragment.tabId), listenerToken);

            }
        }
    }

    /**
     * Sets loading before calling the presenter, so later calls return at once. This method never
     * clears the flag.
     */
    public void loadData(final boolean isRefresh, final int lId,
                         final int cnt) {
        if (this.loading)
            return;
        this.loading = true;
        presenter.requestMapPage(this.handler, isRefresh, lId, cnt, this.tabId,
                0, this.messageHandler);
    }

    @Override
    public void showEmpty() {
        // Posting defers the refresh runnable to the layout's UI thread queue instead of running
        // it inside this call.
        refreshLayout.post(new TabRefreshRunnable(this));
    }

    @Override
    public void showContent(final int n) {
        if (this.adapter != null) {
            // Stores n as the adapter's grid span; nothing happens if the views have not been
            // built yet.
            this.adapter.gridSpan = n;
        }
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public void reportUsage() {
        ToastHelper.showTimedToast(FeedFragment2.pageName);
    }

    /**
     * Starts again from the first page. It marks more data as available, resets the tab's page
     * index to 1 in HomePageDataMgr, and asks for 30 items starting from the tab's stored last id.
     */
    public final void requestData() {
        StringBuilder builder = new StringBuilder();
        byte[] tmp = { 39, -23, 59, -16, 3, -13, 5, -7, 49, -18, 50, -17, 63, -68, 58, -2, 6, -23, 50, -18, 46, -11, 57,
                -5, 119, -95, 119 };
        byte[] tmpKey = { 87, -100 };
        int len = tmp.length;
        int keyLen = tmpKey.length;
        int i = 0;
        int j = 0;
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        // The log call runs before the loading check, so skipped requests are recorded too.
        LogUtils.sendLogFlag(builder.append(new String(tmp, StandardCharsets.UTF_8)), this.loading, FeedFragment2.pageName);
        if (this.loading)
            return;
        this.hasMore = true;
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.instance;
        mgr.setPageIndex(Category.buildSuffixKey(tabId), 1);
        // count holds the manager's last id for the tab and is passed to loadData as lId, not as
        // the item count.
        int count = mgr.getPage(Category.buildSuffixKey(tabId));
        this.loadData(true, count, 30);
    }

    @Override
    public String getPageName() {
        // Builds a decoded prefix plus dataKey, so each tab reports its own page name. An empty
        // dataKey leaves only the prefix.
        byte[] tmp = { 96, 56, 101, 50, 87, 48, 105, 58, 109, 8 };
        byte[] tmpKey = { 8, 87 };
        int len = tmp.length;
        int keyLen = tmpKey.length;
        int i = 0;
        int j = 0;
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        return new StringBuilder().append(new String(tmp, StandardCharsets.UTF_8)).append(this.dataKey).toString();
    }

    @Override
    public void onRefresh(final StatsReporter t) {
        try {
            // Reports only when the list, the adapter and t all exist and dataKey is non-empty. It
            // sends the visible items first and then exposure, and each report key is a decoded
            // prefix plus dataKey.
            if (this.recyclerView != null && this.adapter != null && t != null && !TextUtils.isEmpty(this.dataKey)) {
                byte[] tmp = { 0, -88, 7, -40, 127, -40 };
                byte[] tmpKey = { 66, -8 };
                int len = tmp.length;
                int keyLen = tmpKey.length;
                int i = 0;
                int j = 0;
                while (i < len) {
                    if (j >= keyLen) {
                        j = 0;
                    }
                    tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
                    ++i;
                    ++j;
                }
                t.reportVisibleItems(this.pageIndex, this.recyclerView, this.adapter.getItems(),
                        new StringBuilder().append(new String(tmp, StandardCharsets.UTF_8)).append(this.dataKey).toString());
                byte[] tmp2 = { -25, -14, -32, -126, -104, -126 };
                byte[] tmpKey2 = { -91, -94 };
                len = tmp2.length;
                keyLen = tmpKey2.length;
                i = 0;
                j = 0;
                while (i < len) {
                    if (j >= keyLen) {
                        j = 0;
                    }
                    tmp2[i] = (byte)(tmp2[i] ^ tmpKey2[j]);
                    ++i;
                    ++j;
                }
                t.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE
                        , this.adapter.tabKey, this.pageIndex, this.recyclerView,
                        this.adapter.getItems(), 16, (byte) 5,
                        new StringBuilder().append(new String(tmp2, StandardCharsets.UTF_8)).append(this.dataKey).toString());
            }
        } catch (Exception e) {
            // Reporting errors are printed and swallowed, so a refresh is never interrupted by
            // stats.
            e.printStackTrace();
        }
    }

    @Override
    public void setupContent() {
        // Sets pageKey to a decoded prefix plus dataKey. If this runs before onCreate sets
        // dataKey, StringBuilder appends the text "null".
        byte[] tmp = { 51, -98, 52, -18, 76, -18 };
        byte[] tmpKey = { 113, -50 };
        int len = tmp.length;
        int keyLen = tmpKey.length;
        int i = 0;
        int j = 0;
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        this.pageKey = new StringBuilder().append(new String(tmp, StandardCharsets.UTF_8)).append(this.dataKey).toString();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public String getTabSuffix() {
        // Builds a single decoded character followed by the tab id; for example, tabId 7 gives
        // that character then "7".
        byte[] tmp = { -21 };
        byte[] tmpKey = { -76, 78 };
        int len = tmp.length;
        int keyLen = tmpKey.length;
        int i = 0;
        int j = 0;
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        return new StringBuilder().append(new String(tmp, StandardCharsets.UTF_8)).append(this.tabId).toString();
    }

    @Override
    public boolean isSpecialPage() {
        return true;
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy, so Flags events reach this fragment only during
        // its lifetime.
        EventDispatcher.getInstance().register(this);
        final Bundle arguments = this.getArguments();
        byte[] tmp = { 86, -44, 72, -48, 84 };
        byte[] tmpKey = { 49, -96 };
        int len = tmp.length;
        int keyLen = tmpKey.length;
        int i = 0;
        int j = 0;
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
            ++i;
            ++j;
        }
        // The tab id key is decoded the same way, and a missing entry gives 0.
        this.tabId = arguments.getInt(new String(tmp, StandardCharsets.UTF_8), 0);
        this.dataKey = this.getArguments().getString(FeedFragment2.argumentKey, "");
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // Views are built only on the first call. Later calls reuse contentView, so the adapter,
        // listeners and decorations are attached only once.
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.ahb, viewGroup, false);
            this.refreshLayout = (SwipeRefreshLayout) this.contentView.findViewById(R.id.jjp);
            // Refreshing is switched on explicitly only when the layout is the ImprovedSwipeLayout
            // subclass.
            if (this.refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) this.refreshLayout).setEnabled(true);
                ((ImprovedSwipeLayout) this.refreshLayout).setRefreshEnable(true);
            }
            this.refreshLayout.setOnRefreshListener(new TabRefreshListener(this));
            this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.ifv);
            this.adapter = new HomeCardAdapter(this.attachedActivity, this.tabId, 1);
            this.adapter.selectable = this.visibilityCheck;
            this.adapter.itemListener = this.itemClickListener;
            // Registers the adapter with the presenter under the tab's suffix key. onDestroy
            // removes it with the same key, so tabId must not change in between.
            this.presenter.addListener(Category.buildSuffixKey(this.tabId), this.adapter);
            // Two spans here match the two columns given to ColumnSpacingDecoration, which spaces
            // them by 5 dp rounded to pixels.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.attachedActivity, 2));
            final RecyclerView recyclerView = this.recyclerView;
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
            // Without an item animator, data changes redraw in place with no animation.
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(new TabScrollListener(this));
            this.emptyView = (LMTextView) this.contentView.findViewById(R.id.lxt);
        }
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(this);
        // The adapter is cleared only when instance state was not saved. After a state save its
        // items are left in place.
        if (this.adapter != null && !this.instanceStateSaved) {
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
        }
        if (this.presenter != null) {
            this.presenter.removeListener(Category.buildSuffixKey(this.tabId), this.adapter);
        }
    }

    public void onEventMainThread(final Flags flags) {
        if (flags != null) {
            // A null event, a dead activity or unbuilt views are ignored. If a refresh is already
            // showing, the request is skipped so loads do not pile up.
            if (this.isActivityAlive() && this.recyclerView != null && this.refreshLayout != null) {
                if (!this.refreshLayout.isRefreshing()) {
                    this.refreshLayout.setRefreshing(true);
                    this.recyclerView.scrollToPosition(0);
                    this.requestData();
                }
            }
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
    public SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    /** Pull-to-refresh is allowed only while the list rests. */
    public void setScrollIdle(boolean idle) {
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setEnabled(idle);
        }
    }

    @Override
    public void onLoadFinished() {
        // 0 is View.VISIBLE and 8 is View.GONE, so the empty text shows only when the adapter has
        // no items.
        if (this.adapter.getItemCount() == 0) {
            this.emptyView.setVisibility(0);
        } else {
            this.emptyView.setVisibility(8);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean b) {
        super.setUserVisibleHint(b);
        // Before creation, the hint is stored in userVisible only when the arguments hold a
        // non-zero int under the decoded key.
        if (!this.created) {
            final Bundle arguments = this.getArguments();
            byte[] tmp = { -25, -42, -7, -46, -27 };
            byte[] tmpKey = { -128, -94 };
            int len = tmp.length;
            int keyLen = tmpKey.length;
            int i = 0;
            int j = 0;
            while (i < len) {
                if (j >= keyLen) {
                    j = 0;
                }
                tmp[i] = (byte)(tmp[i] ^ tmpKey[j]);
                ++i;
                ++j;
            }
            if (arguments.getInt(new String(tmp, StandardCharsets.UTF_8), 0) != 0) {
                this.userVisible = b;
            }
        }
    }

    @Override
    public void onMessageResult(final Message message) {
        super.onMessageResult(message);
    }

    @Override
    public void onMessage(final Message message) {
        super.onMessageResult(message);
    }

    /**
     * @param b 是否需要滚动到顶部。
     */
    @Override
    public void setLoading(final boolean b) {
        // Returns when the views are missing or a refresh is already showing. Otherwise it scrolls
        // to the top if b is true, shows the spinner and calls requestData.
        if (this.recyclerView == null || this.refreshLayout == null || this.refreshLayout.isRefreshing()) {
            return;
        }
        if (b) {
            this.recyclerView.scrollToPosition(0);
        }
        this.refreshLayout.setRefreshing(true);
        this.requestData();
    }
}
