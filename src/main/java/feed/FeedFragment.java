package feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.tab.ResultCallback;
import app.home2.HomePageRequester;
import app.live.room.BaseActivity;
import app.request9.PostRequest;
import app.ui.listeners2.PageLoadCallback;
import app.util.CryptoTables;
import app.util.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.adapter.LMHomePageCustomVideoAdapter;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import feed.ui.CloseButtonListener;
import feed.ui.LoadMoreScrollListener;
import feed.ui.RefreshListener;
import feed.ui.RefreshStartTask;
import feed.ui.ThumbnailLoadCallback;

public class FeedFragment extends BaseActivity implements ResultCallback {
    public static final String EXTRA_TAB_ID = CryptoTables.decode(new byte[]{}, new byte[]{});
    public static final int PAGE_SIZE = 30;

    public final HomePageRequester feedItems = new HomePageRequester();
    public final StatsReporter statsReporter = StatsReporter.instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LMHomePageCustomVideoAdapter feedAdapter;
    public int tabId;
    public String pageKey = "";
    public boolean isLoading;
    public boolean hasMore = true;

    public static void launch(Activity activity, int tabId) {
        start(activity, tabId);
    }

    public static void start(Context context, int tabId) {
        Intent intent = createIntent(context, FeedFragment.class);
        intent.putExtra(EXTRA_TAB_ID, tabId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        Intent intent = getIntent();
        if (intent != null) {
            tabId = intent.getIntExtra(EXTRA_TAB_ID, 0);
        }
        pageKey = String.valueOf(tabId);
        findViewById(R.id.feed_close).setOnClickListener(new CloseButtonListener(this));
        refreshLayout = findViewById(R.id.feed_refresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView = findViewById(R.id.feed_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        feedAdapter = new LMHomePageCustomVideoAdapter(this, pageKey);
        feedAdapter.onItemSelectedListener = new ThumbnailLoadCallback(this);
        feedItems.addListener(pageKey, feedAdapter);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        refreshLayout.post(new RefreshStartTask(this));
    }

    public void loadData(boolean refresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        if (refresh) {
            hasMore = true;
            mgr.setPage(pageKey, 0);
        }
        int offset = mgr.getPage(pageKey);
        HttpManager.getInstance().send(new PostRequest(pageKey, offset, PAGE_SIZE,
                new PageLoadCallback(feedItems, refresh, pageKey, handler, offset, PAGE_SIZE, this)));
    }

    /** Pull-to-refresh is allowed only while the grid rests. */
    public void setScrollIdle(boolean idle) {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(idle);
        }
    }

    @Override
    public void onReset() {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoaded(Object data) {
        if (isFinishing() || !(data instanceof Message)) {
            return;
        }
        Message msg = (Message) data;
        if (msg.what != 101 || !(msg.obj instanceof HomePageRequester.LoadResult)) {
            return;
        }
        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
        // The grid's last card shows 1 when no more pages follow, 2 when the load failed, and is
        // hidden otherwise.
        if (result.status != 1) {
            feedAdapter.footerState = 2;
        } else {
            hasMore = result.hasMore;
            feedAdapter.footerState = hasMore ? -1 : 1;
        }
        feedAdapter.notifyDataSetChanged();
    }
}
