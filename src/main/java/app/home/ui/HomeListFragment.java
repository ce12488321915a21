/*
 * Shows home page items in a three-column grid with pull-to-refresh. requestPage asks the
 * HomePageLoader for a page, passing messageHandler and the code 2147. The result comes back as a
 * message with that code, which clears the loading flag, stops the refresh spinner, toggles the
 * empty view and, while the fragment is visible, schedules the next timed refresh. The adapter is
 * registered with the requester in onViewCreated and removed in onDestroy. The static
 * instanceCount lets the last destroyed instance clear the shared HomePageDataMgr data.
 */
package app.home.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache4.PageEntry;
import app.feed.listeners.BannerExposureListener;
import app.feed.listeners.HomeScrollListener;
import app.feed.listeners.ItemImageBinder;
import app.feed.listeners.RefreshListener;
import app.feed.listeners.RefreshRunnable;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;
import app.main.GridSpacingDecoration;
import app.request9.BannerRequest2;
import app.session.ImprovedSwipeLayout;
import app.text.StringUtils;
import app.util.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.global.adapter.GlobalThreeAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.TimedRefreshFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Three-column grid of home page items.
 */
public class HomeListFragment extends TimedRefreshFragment implements View.OnClickListener {

    /**
     * Shared by all instances: incremented in onCreate and decremented in onDestroy.
     */
    public static int instanceCount = 0;
    public View rootView;
    public RecyclerView recyclerView;
    public GlobalThreeAdapter adapter;
    public int pageType;
    /**
     * Set while a page request is in flight; requestPage drops further calls until the result
     * message clears it.
     */
    public boolean loading = false;
    public boolean hasMore = false;
    public boolean dataLoaded;
    public LMTextView emptyView;
    public int tabIndex;
    public HomePageRequester requestManager = new HomePageLoader();
    public SwipeRefreshLayout refreshLayout;
    public HomeListListener listener;

    public boolean visibleToUser = false;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Results that arrive after the activity is gone are ignored.
            if (!isActivityAlive()) {
                return;
            }
            if (message != null) {
                int i = message.what;
                if (i == 2147) {
                    if (message.obj != null) {
                        HomePageRequester.LoadResult loadResult = (HomePageRequester.LoadResult) message.obj;
                        // Any status other than 1 switches the adapter to view mode 2 and rebinds
                        // every item.
                        if (loadResult.status != 1) {
                            adapter.viewMode = 2;
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        } else {
                            hasMore = !loadResult.hasMore;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        // The empty view also shows when the only item has type 1020, so a list
                        // holding just that entry counts as empty.
                        if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getItems().size() > 0 && adapter.getItems().get(0).type == 1020)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Timed refreshes are scheduled only while setUserVisibleHint has marked
                        // the fragment visible.
                        if (visibleToUser) {
                            scheduleRefresh(true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Reloads from the first page; the banner request is sent only while dataLoaded is false.
     */
    public static void refreshData(HomeListFragment homeListFragment) {
        homeListFragment.requestPage(true);
        if (!homeListFragment.dataLoaded) {
            BannerRequest2 loadBannerAsync = new BannerRequest2(2, new BannerLoadCallback(homeListFragment));
            HttpManager.getInstance().execute(loadBannerAsync);
        }
    }

    @Override
    public void onRefresh(StatsReporter eventLogger) {
        // There is nothing to report until onViewCreated has built the list and the adapter.
        if (recyclerView == null || adapter == null) {
            return;
        }
        int i = tabIndex;
        ArrayList<PageEntry> list = adapter.getItems();
        eventLogger.reportVisibleItems(i, recyclerView, list, StringUtils.decoder.decode(new byte[]{}, new byte[]{}));
        eventLogger.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, StringUtils.decoder.decode(new byte[]{}, new byte[]{}), tabIndex, HomeListFragment.this.recyclerView, HomeListFragment.this.adapter.getItems(), 9, (byte) 0, StringUtils.decoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void setupContent() {
        byte[] bs = {};
        byte[] key = {-26, -126};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        pageKey = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * When z is true, the stored page number is reset to 1 before the request, so a refresh starts
     * over. Otherwise the request continues from the page HomePageDataMgr holds. hasMore stays
     * false until the result message sets it.
     */
    public final void requestPage(boolean z) {
        if (loading) {
            return;
        }
        loading = true;
        hasMore = false;
        if (z) {
            HomePageDataMgr dataMgrHolder = HomePageDataMgr.DataMgrHolder.instance;
            String str = HomePageDataMgr.TAG;
            // The page key is produced by XORing each byte with a repeating two-byte key.
            byte[] bs = {-107, 96};
            byte[] key = {-90, 81};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bs[i] ^= key[j];
            }
            dataMgrHolder.setPage(new String(bs, StandardCharsets.UTF_8), 1);
        }
        HomePageDataMgr dataMgrHolder2 = HomePageDataMgr.DataMgrHolder.instance;
        String str2 = HomePageDataMgr.TAG;
        byte[] bs2 = {-106, -87};
        byte[] key2 = {-91, -104};
        for (int i = 0, j = 0; i < bs2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bs2[i] ^= key2[j];
        }
        // 2147 is the message code handleMessage checks, so the two values must stay equal.
        requestManager.requestNearbyTab(messageHandler, dataMgrHolder2.getPage(new String(bs2, StandardCharsets.UTF_8)), z, 2147, pageType);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        view.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        RecyclerView.Adapter adapter2 = adapter;
        if (adapter2 != null) {
            // Rebinds every item so the views pick up the new configuration.
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        instanceCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The inflated view is kept across view recreation, so later calls return the same root.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.ahc, viewGroup, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (requestManager != null) {
            byte[] bs = {-19, 7};
            byte[] key = {-34, 54};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bs[i] ^= key[j];
            }
            // Unregisters this adapter from the requester, pairing with addListener in
            // onViewCreated.
            requestManager.removeListener(new String(bs, StandardCharsets.UTF_8), adapter);
            byte[] bs2 = {-122, 49};
            byte[] key2 = {-75, 0};
            for (int i = 0, j = 0; i < bs2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                bs2[i] ^= key2[j];
            }
            // Shared data is cleared only when no listeners remain under the key, an adapter
            // exists and this was the last live instance.
            if (HomePageRequester.getListeners(new String(bs2, StandardCharsets.UTF_8)) == null && adapter != null && instanceCount == 0) {
                String str = HomePageDataMgr.TAG;
                HomePageDataMgr.DataMgrHolder.instance.clearData(adapter.dataKey);
                adapter.notifyDataSetChanged();
            }
        }
        Handler handler = messageHandler;
        if (handler != null) {
            // Removing every pending message stops a late result from touching the views of a
            // destroyed fragment.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        refreshLayout = rootView.findViewById(R.id.jjp);
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        // Only the custom swipe layout needs its refresh switch turned on explicitly.
        if (swipeRefreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) swipeRefreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView = rootView.findViewById(R.id.ifv);
        // Three columns, with spacing supplied by GridSpacingDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        // With no item animator, the range rebinds in handleMessage redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new GlobalThreeAdapter(getActivity());
        Intent intent = attachedActivity.getIntent();
        byte[] bs = {};
        byte[] key = {71, 78};
        for (int i = 0, j = 0; i < 18; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        byte byteExtra = intent.getByteExtra(new String(bs, StandardCharsets.UTF_8), (byte) 0);
        // Inside HomeListActivity styleB is 13, elsewhere 0. styleA comes from the intent extra
        // and defaults to 0.
        if (attachedActivity instanceof HomeListActivity) {
            adapter.styleA = byteExtra;
            adapter.styleB = 13;
        } else {
            adapter.styleA = byteExtra;
            adapter.styleB = 0;
        }
        adapter.itemListener = new ItemImageBinder(this);
        recyclerView.setAdapter(adapter);
        adapter.bannerListener = new BannerExposureListener(this);
        byte[] bs2 = {-57, 42};
        byte[] key2 = {-12, 27};
        for (int i = 0, j = 0; i < bs2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bs2[i] ^= key2[j];
        }
        // Must pair with removeListener in onDestroy so the requester stops updating this adapter.
        requestManager.addListener(new String(bs2, StandardCharsets.UTF_8), adapter);
        // Posting runs RefreshRunnable after the pending layout pass rather than during
        // onViewCreated.
        refreshLayout.post(new RefreshRunnable(this));
        recyclerView.addOnScrollListener(new HomeScrollListener(this));
        emptyView = rootView.findViewById(R.id.cwb);
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Read by handleMessage to decide whether to schedule a timed refresh.
        visibleToUser = z;
    }

    public interface HomeListListener {
    }
}
