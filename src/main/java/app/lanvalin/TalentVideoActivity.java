/*
 * Shows a paged, two-column, pull-to-refresh grid of talent videos. onCreate wires the views,
 * registers the adapter with a HomePageLoader under an encoded key, and posts the first load.
 * loadData asks the loader for a page of 30, and the result comes back to the handler as message
 * 101. The handler updates the adapter's load state, hasMore and the empty view. triggerRefresh
 * also requests banners once per screen. onDestroy unregisters the adapter, releases shared page
 * data when no listener remains, and drops pending messages.
 */
package app.lanvalin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.listener.TalentBannerExposureListener;
import app.home.listener.TalentFinishClickListener;
import app.home.listener.TalentItemTrackListener;
import app.home.listener.TalentRefreshListener;
import app.home.listener.TalentRefreshRunnable;
import app.home.listener.TalentScrollListener;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;
import app.main.GridOffsetDecoration;
import app.request9.BannerRequest2;
import app.session.ImprovedSwipeLayout;
import app.share.PollingFragment;
import app.ui.listeners2.ToastHelper;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.adapter.TalentVideoListAdapter;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class TalentVideoActivity extends PollingFragment {

    /**
     * Used as currentTag and as the page tag in both exposure reports.
     */
    public static final String PAGE_TAG;

    static {
        PAGE_TAG = decode(new byte[]{-65, -45}, new byte[]{-5, -118});
    }

    public TalentVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HomePageRequester dataLoader;
    public byte entryType;
    public LMTextView emptyView;
    /**
     * Replaced by the flag from each successful load result.
     */
    public boolean hasMore = true;
    /**
     * Lets only one load run at a time; cleared when message 101 arrives.
     */
    public boolean loading = false;
    public boolean requested = false;
    public int sourceType;
    /**
     * The no-arg Handler constructor binds this handler to the looper of the thread that builds
     * the screen.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 101 is handled, and its obj must be a LoadResult.
            if (msg.what == 101) {
                refreshLayout.setRefreshing(false);
                loading = false;
                HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                // Status 1 sets loadState to 1 and stores hasMore. Any other status shows a tip
                // and sets loadState to 2.
                if (result.status == 1) {
                    adapter.loadState = 1;
                    hasMore = result.hasMore;
                    adapter.notifyDataSetChanged();
                    postDelayedCallback(true);
                } else {
                    ToastHelper.showTip(decode(new byte[]{36, -119}, new byte[]{96, -48}));
                    adapter.loadState = 2;
                    adapter.notifyDataSetChanged();
                }

                // An empty list shows the empty view. So does a list of one item whose first data
                // entry has order 1020, which does not count as content.
                if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getDataList().size() > 0
                    &&
                    adapter.getDataList().get(0).order == 1020)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TalentVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void flushStats(StatsReporter reporter) {
        // Skipped until both the list and the adapter exist.
        if (recyclerView != null && adapter != null) {
            reporter.reportExposure(sourceType, recyclerView, adapter.getDataList(), PAGE_TAG);
            reporter.reportListExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE,
                decode(new byte[]{-110, 73}, new byte[]{-96, 126}),
                sourceType, recyclerView, adapter.getDataList(), 12, (byte) 0, PAGE_TAG);
        }
    }

    /**
     * Always reloads from the first page. The banner request with type 4 is sent only on the first
     * call for this instance.
     */
    public static void triggerRefresh(TalentVideoActivity activity) {
        activity.loadData(true);
        if (!activity.requested) {
            activity.requested = true;
            BannerRequest2 request = new BannerRequest2(4, new BannerLoadCallback(activity));
            HttpManager.getInstance().execute(request);
        }
    }

    @Override
    public void setupViews() {
        currentTag = PAGE_TAG;
    }

    /**
     * A call made while a load is running is dropped, not queued. For a refresh the page index is
     * set to 1 and read back, so the loader gets (handler, true, 1, 30).
     */
    public final void loadData(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            String dataTag = HomePageDataMgr.TAG;
            HomePageDataMgr.Holder.INSTANCE.setPageIndex(decode(new byte[]{93, 26}, new byte[]{111, 45}), 1);
        }

        String dataTag = HomePageDataMgr.TAG;
        int pageSize = HomePageDataMgr.Holder.INSTANCE.getPageIndex(decode(new byte[]{48, -23}, new byte[]{2, -34}));
        dataLoader.requestCategoryPage(handler, refresh, pageSize, 30);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz);

        dataLoader = new HomePageLoader();

        // The extra key is encoded; a missing extra gives 0.
        entryType = getIntent().getByteExtra(decode(new byte[]{-16, -46, -61, -55, -11, -38, -21, -32, -17, -53, -3, -51, -24, -32, -20, -34, -5, -38}, new byte[]{-100, -65}), (byte) 0);
        recyclerView = (RecyclerView) findViewById(R.id.jnt);

        BitmapGuardImageView topFinish = (BitmapGuardImageView) findViewById(R.id.jns);
        topFinish.setOnClickListener(new TalentFinishClickListener(this));

        adapter = new TalentVideoListAdapter(this, 27);
        adapter.itemTrackListener = new TalentItemTrackListener(this);
        dataLoader.addListener(decode(new byte[]{64, -112}, new byte[]{114, -89}), adapter);
        // Two columns. Setting the item animator to null turns off change animations when
        // notifyDataSetChanged runs.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(null);

        // The grid offset is 5 dp, converted to pixels and rounded.
        recyclerView.addItemDecoration(new GridOffsetDecoration(2, ScreenUtils.dpToPixelsRounded(5.0f)));

        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.jnu);
        // Only the ImprovedSwipeLayout subclass gets the extra enable calls.
        if (refreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) refreshLayout).setEnabled(true);
            ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new TalentRefreshListener(this));
        // Posting delays the first load until the layout's message queue runs it, after onCreate
        // has returned.
        refreshLayout.post(new TalentRefreshRunnable(this));

        recyclerView.addOnScrollListener(new TalentScrollListener(this));
        adapter.bannerExposureListener = new TalentBannerExposureListener(this);

        emptyView = (LMTextView) findViewById(R.id.lxp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataLoader != null) {
            // Shared data is released by the adapter's dataKey only when no listener remains under
            // the key, so another screen still using the data keeps it.
            dataLoader.removeListener(decode(new byte[]{-58, 55}, new byte[]{-12, 0}), adapter);
            if (HomePageRequester.getListeners(decode(new byte[]{5, -88}, new byte[]{55, -97})) == null) {
                if (adapter != null) {
                    String dataTag = HomePageDataMgr.TAG;
                    HomePageDataMgr.Holder.INSTANCE.releaseData(adapter.dataKey);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (handler != null) {
            // A null token removes every pending message, so a late load result cannot touch views
            // after destroy.
            handler.removeCallbacksAndMessages(null);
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

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
