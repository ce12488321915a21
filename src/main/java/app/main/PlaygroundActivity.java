/*
 * Shows a two-column staggered grid of playground items that loads its list through a shared
 * home-page presenter and supports pull-to-refresh. Page loads are started by loadData, and their
 * results come back as message 106 on the activity's handler, which updates the adapter's view
 * state and ends the refresh spinner. The isLoading flag ties these together: it is set when a
 * request starts and cleared only in the handler. onCreate registers the adapter with the
 * presenter under tabKey, and onDestroy removes it again. Item clicks open a live room and report
 * stats, and the equip button opens a web page.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.AnchorView;
import app.live.widget.AvatarView;

import app.session.ImprovedSwipeLayout;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.playground.PlaygroundAdapter;
import com.beldetia.game.playground.PlaygroundItemOffsetDecoration;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.PollingFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;

import app.ui8.WebViewFragment;

import app.util.StatsReporter;
import app.util.DeviceChecks;

import app.ui.listeners2.ToastHelper;

import app.share3.AppConstants;
import app.share3.ErrorReporter;

import app.text.StringUtils2;

import app.text.TextBuilder;

import app.home2.HomePageRequester;
import app.home2.HomePageLoader;

import app.api3.ListRequest;
import app.cache4.PageEntry;

import app.live.ui3.PullRefreshListener;
import app.live.ui3.PlaygroundScrollListener;

public class PlaygroundActivity extends PollingFragment implements View.OnClickListener {

    /**
     * Both keys are decoded once, when the class loads; pageTag is used as the toast tag and stats
     * page name, and tabKey identifies this list in the presenter, the data manager and the stats
     * reports.
     */
    public static final String pageTag = decode(new byte[]{-27, 23}, new byte[]{-96, 92});
    public static final String tabKey = decode(new byte[]{-99, 89}, new byte[]{-87, 107});
    public PlaygroundAdapter adapter;
    public AvatarView equipButton;
    /**
     * This is set from the load result in the handler and reset to false by refreshData before
     * each refresh.
     */
    public boolean hasMore = false;
    /**
     * This guards against overlapping requests: loadData and refreshData do nothing while it is
     * true, and only the handler sets it back to false.
     */
    public boolean isLoading = false;
    public StaggeredGridLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * This is read from the launching intent at the end of onCreate and defaults to 0; the item
     * click listener passes it to the live room.
     */
    public byte sourceType;
    public HomePageRequester presenter = new HomePageLoader();
    public AnchorView backButton;

    public PlaygroundActivity() {
        System.currentTimeMillis();
    }

    // XOR each byte with the repeating key and read the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The data array is changed in place, and k wraps back to 0 at the key length, so a 3-byte
        // input with a 2-byte key uses key indices 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void start(Context context, int launchFlag) {
        // The flag is narrowed to a byte, so only its low 8 bits reach the intent.
        Intent intent = BaseActivity.createIntentWithFlag(context, PlaygroundActivity.class, (byte) launchFlag);
        context.startActivity(intent);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int status;
            super.handleMessage(msg);
            // Only message 106 carries a page result; any other message is ignored.
            if (msg.what != 106) {
                return;
            }
            boolean success = true;
            // Results that arrive after the activity is finishing or destroyed are dropped before
            // any view is touched.
            if (!PlaygroundActivity.isAlive(PlaygroundActivity.this)) {
                return;
            }
            // A null result only stops loading and the spinner, and it returns before
            // postDelayedCallback is re-armed.
            if (msg.obj == null) {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                return;
            }
            HomePageRequester.LoadResult rs = (HomePageRequester.LoadResult) msg.obj;
            // Missing data shows a toast only for a refresh, then falls through to the status
            // check below.
            if (rs.data == null) {
                if (rs.refresh) {
                    ToastHelper.showTimedToast(PlaygroundActivity.pageTag, decode(new byte[]{4}, new byte[]{52, -90}));
                }
                isLoading = false;
            }

            if (rs.status != 1) {
                success = false;
            }

            // Only status 1 counts as success; for example, status 0 or 2 takes the else branch
            // and sets loadState 2.
            if (success) {
                try {
                    hasMore = !rs.hasMore;
                    adapter.loadState = 1;
                    adapter.notifyDataSetChanged();
                    status = 1;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    status = 0;
                }
                // Status 0 here means the ClassCastException was caught, so the adapter switches
                // to view state 2 as in the failure branch.
                if (status == 0) {
                    adapter.loadState = 2;
                    adapter.notifyDataSetChanged();
                    if (rs.refresh) {
                        ToastHelper.showTimedToast(pageTag, decode(new byte[]{-9}, new byte[]{-58, -40}));
                    }
                }
                isLoading = false;
            } else {
                adapter.loadState = 2;
                adapter.notifyDataSetChanged();
                if (rs.refresh) {
                    ToastHelper.showTimedToast(pageTag, decode(new byte[]{-73}, new byte[]{-123, 6}));
                }
                isLoading = false;
            }
            refreshLayout.setRefreshing(false);
            // Every path that reaches this point re-arms the delayed callback; the early returns
            // above do not.
            postDelayedCallback(true);
        }
    };
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemClickListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem gameItem, Bitmap bitmap, int pos) {
            if (gameItem != null) {
                // The live room opens only when the item has a non-empty iconName, but the stats
                // report below runs for every non-null item.
                if (!TextUtils.isEmpty(gameItem.iconName)) {
                    LiveRoomFragment.startLiveRoomWithPosition(PlaygroundActivity.this, gameItem, PlaygroundActivity.this.presenter, bitmap, 42, -1, PlaygroundActivity.this.sourceType, 10);
                }
                byte itemFlag = PlaygroundActivity.this.statsCollector.resolveFlag(gameItem, (byte) 0);
                // The track key combines tabKey with the clicked adapter position.
                String trackKey = StatsReporter.buildTrackKey(tabKey, pos);
                int itemId = StatsReporter.getItemId(gameItem);
                int itemType = StatsReporter.getItemType(gameItem);
                PlaygroundActivity.this.statsCollector.reportItem(pageTag, 22, gameItem.gameId, gameItem.gameKey, trackKey, (byte) 2, itemId, itemType, itemFlag, gameItem.subType, (byte) 2);
            }
        }
    };

    // The list's scroll position decides whether a pull refreshes it
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    public static boolean isAlive(PlaygroundActivity activity) {
        return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    @Override
    public void flushStats(StatsReporter reporter) {
        // This returns early until onCreate has built the list and adapter.
        if (recyclerView == null || adapter == null) {
            return;
        }
        int scrollState = recyclerView.getScrollState();
        RecyclerView rv = recyclerView;
        ArrayList<PageEntry> items = adapter.getItems();
        reporter.reportScroll(scrollState, rv, items, pageTag);

        // This second report reads the scroll state again and uses the HOME_PAGE data type, page
        // code 22 and the same item list.
        reporter.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, tabKey, recyclerView.getScrollState(), recyclerView, adapter.getItems(), 22, (byte) 0, pageTag);
    }

    @Override
    public void setupViews() {
        currentTag = pageTag;
    }

    /**
     * Only one request runs at a time; calls made while isLoading is true are dropped rather than
     * queued.
     */
    public void loadData(boolean refresh, int offset, int count, int sortType) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        presenter.requestLocationTab(handler, refresh, offset, count, sortType);
    }

    public void refreshData(int sortType) {
        if (isLoading) {
            return;
        }
        // Pagination is reset before the data manager marks the page with state 1 and returns the
        // offset for tabKey.
        hasMore = false;
        String homePageKey = HomePageDataMgr.homePageKey;
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.DataMgrHolder.instance;
        homePageDataMgr.setPage(tabKey, 1);
        int offset = homePageDataMgr.getPage(tabKey);
        // A refresh always asks for 30 items, starting at the offset the data manager reports.
        loadData(true, offset, 30, sortType);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == equipButton) {

            // This reads the current user's id for the query string below.
            String userId = UserManager.instance.getCurrentUser().userId;
            String appTag = ErrorReporter.appTag;
            String firstText = DeviceChecks.firstText;

            // The base URL comes from a stored string, and an empty default means that an empty or
            // missing value triggers the fallback below.
            String rate = StringUtils2.getOrDefault(decode(new byte[]{28, -15, 22, -11, 41, -15, 21, -5, 55, -7, 8, -28}, new byte[]{123, -112}), decode(new byte[]{-43, 56, -33, 60, -32, 56, -36, 50, -2, 48, -63, 45, -7, 60, -53}, new byte[]{-78, 89}), "");
            if (TextUtils.isEmpty(rate)) {
                // The fallback is the app prefix followed by a fixed path.
                rate = new StringBuilder().append(AppConstants.getPrefix()).append(decode(new byte[]{106, -57, 38, -46, 44, -48, 44, -46, 60, -119, 119, -106, 116, -111, 106, -63, 36, -53, 32, -54, 44, -43, 49, -119, 44, -56, 33, -61, 61, -120, 45, -46, 40, -54}, new byte[]{69, -90})).toString();
            }

            // Two query parameters are appended in order: the user id first, then the session
            // token.
            StringBuilder skinSelectUrl = TextBuilder.newBuilderWith(rate)
                    .append(new StringBuilder().append(decode(new byte[]{102, 49, 43, 53, 56, 109}, new byte[]{89, 80})).append(userId).toString())
                    .append(new StringBuilder().append(decode(new byte[]{55, -48, 98, -64, 99, -20, 117, -104}, new byte[]{17, -91})).append(UserManager.instance.getToken()).toString());

            int webType = WebViewFragment.DEFAULT_VALUE;
            // The web page is opened with the URL and a boolean true flag as extras.
            Intent skinIntent = new Intent(this, WebViewFragment.class);
            skinIntent.putExtra(decode(new byte[]{38, -64, 63}, new byte[]{83, -78}), skinSelectUrl.toString());
            skinIntent.putExtra(decode(new byte[]{83, -42, 95, -38, 100, -53, 82, -53, 87, -38, 100, -35, 90, -51}, new byte[]{59, -65}), true);
            startActivity(skinIntent);
        }
        // The click is tracked for every view, including views that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding all items after a configuration change lets the grid re-lay them out.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.plusme.live.R.layout.gd);
        // The launch flag is read before any view setup.
        readLaunchFlag();
        backButton = (AnchorView) findViewById(com.plusme.live.R.id.iv_back);
        backButton.setOnClickListener(this);
        equipButton = (AvatarView) findViewById(com.plusme.live.R.id.equ);
        equipButton.setOnClickListener(this);

        String homePageKey = HomePageDataMgr.homePageKey;
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.DataMgrHolder.instance;
        String tab = tabKey;
        // The page state for tabKey is reset before the adapter is registered as a listener, so
        // the first load starts from a clean page.
        homePageDataMgr.resetPage(tab);

        adapter = new PlaygroundAdapter(this);
        adapter.itemListener = itemClickListener;
        presenter.addListener(tab, adapter);
        recyclerView = (RecyclerView) findViewById(com.plusme.live.R.id.ifv);

        // This creates two spans in vertical orientation, and gap strategy 0 turns off gap
        // handling.
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new PlaygroundItemOffsetDecoration());
        // Removing the item animator means notifyDataSetChanged redraws items without change
        // animations.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(com.plusme.live.R.id.jjp);

        // Pull-to-refresh is enabled explicitly only when the layout is an ImprovedSwipeLayout.
        if (refreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }

        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        recyclerView.addOnScrollListener(new PlaygroundScrollListener(this));
        ListUpdateListener listener = new ListUpdateListener(this);
        ListRequest request = new ListRequest(listener);
        HttpManager.getInstance().execute(request);
        // The first refresh is started from here, with sort type 0.
        refreshData(0);
        Intent intent = getIntent();
        // sourceType is read only after the first load has been requested.
        sourceType = intent.getByteExtra(decode(new byte[]{69, 88, 118, 67, 64, 80, 94, 106, 90, 65, 72, 71, 93, 106, 89, 84, 78, 80}, new byte[]{41, 53}), (byte) 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so that a late load result cannot reach the handler after
        // destruction.
        handler.removeCallbacksAndMessages((Object) null);
        if (adapter != null) {
            // The adapter's tracker is cleared under its page index as a string.
            adapter.tracker.clear(String.valueOf(adapter.pageIndex));
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            // This undoes the addListener call from onCreate.
            presenter.removeListener(tabKey, adapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (launchFlag == 1) {
            System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
