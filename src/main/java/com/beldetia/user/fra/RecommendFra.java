/*
 * Shows a paged recommendation list for the page id passed in the fragment arguments, and reports
 * which cards are on screen. refreshData starts from page 1. requestPage sends a BannerListRequest
 * through HttpManager, and its callback posts to mainHandler before it fills the FollowListAdapter
 * and advances pageNo. Pull-to-refresh and load-more from the ListRefresher reuse requestPage and
 * the shared pageNo counter. loadVisibleItems, also called by onRefresh from the timed-refresh
 * base class, collects the on-screen CardInfo rows and posts one ItemReportTask per card.
 */
package com.beldetia.user.fra;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog6.TextValidator;
import app.livechat.TimedRefreshFragment;
import app.media2.ResultCallback;
import app.recommend.ListResult;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.request9.BannerListRequest;
import app.session.CardInfo;
import app.session.UserProfile;
import app.util.ItemReportTask;
import app.util.StatsReporter;
import app.util3.HandlerThreads;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import zalbero.RecommendCallback;
import zalbero.RecommendRefreshTask;
import zalbero.RecommendScrollListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import user.list.FollowListAdapter;

/**
 * 推荐页面的Fragment
 *
 */
public class RecommendFra extends TimedRefreshFragment implements PullRefreshLayout.LoadCallback {
    /**
     * Assigned once in the static block below. It is used both as the page key and as the source
     * passed with each visibility report.
     */
    public static final String SOURCE_TAG;
    public String pageId;
    public boolean isUserVisible;
    public ListRefresher refreshLayout;
    public ListView listView;
    public View rootView;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    public FollowListAdapter adapter;
    /**
     * Set from the title field of each ListResult that the callback accepts.
     */
    public String nextCursor = "";
    public List<CardInfo> items;
    /**
     * The next page to request. refreshData and onPullRefresh reset it to 1, and it is incremented
     * only after a non-empty page has been added to the adapter, so an empty or failed response
     * makes load-more ask for the same page again.
     */
    public int pageNo;

    // 当前列表中可见的条目
    public List<CardInfo> visibleItems = new ArrayList<CardInfo>();

    static {
        // The tag is built by XORing each byte with a two-byte key that repeats, because index j
        // wraps back to 0, and the result is then decoded as UTF-8.
        byte[] data = {114, -28, 67, -18, 77, -20, 69, -17, 68, -57, 82, -32};
        byte[] key = {32, -127};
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
        SOURCE_TAG = new String(data, charset);
    }

    @Override
    public void onRefresh(StatsReporter logger) {
        // Both are created in onCreateView, so a tick that arrives before the view exists is
        // ignored.
        if (refreshLayout == null || adapter == null) {
            return;
        }
        loadVisibleItems();
    }

    @Override
    public void setupContent() {
        // pageKey is a base-class field; here it gets the same value as the report source tag.
        pageKey = SOURCE_TAG;
    }



    public final void loadVisibleItems() {
        // Cleared before any guard, so an early return leaves an empty list rather than cards from
        // an earlier pass.
        visibleItems.clear();
        if (listView == null) {
            return;
        }
        // The checks below stop reporting when the list is hidden, not shown in a window, fully
        // off screen, or when there is no tracker.
        if(listView.getVisibility()!=View.VISIBLE){
            return;
        }
        if(!listView.isShown()){
            return;
        }
        if (!listView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (tracker == null) {
            return;
        }
        // Adapter positions of the first and last rows on screen. For example, first 2 and last 5
        // gives positions 2 through 5, which is at most four cards.
        int[] range = new int[]{
                listView.getFirstVisiblePosition(),
                listView.getLastVisiblePosition()
        };
        // A negative first position, or a last position before the first, means no rows are laid
        // out, so nothing is reported.
        if (range[0] >= 0) {
            if (range[1] >= range[0]) {
                for (int i = range[0]; i <= range[1]; i++) {
                    if (listView.getAdapter() != null) {
                        Object item = listView.getAdapter().getItem(i);
                        // Rows whose item is not a CardInfo are neither collected nor reported.
                        if (item instanceof CardInfo) {
                            CardInfo info = (CardInfo) item;
                            visibleItems.add(info);
                        }
                    }
                }
                // 为每个可见条目提交一条曝光上报
                StatsReporter reporter = tracker;
                List<CardInfo> reported = visibleItems;
                String source = SOURCE_TAG;
                if (reported != null && reported.size() > 0) {
                    for (int j = 0; j < reported.size(); j++) {
                        CardInfo info = reported.get(j);
                        if (info != null) {
                            UserProfile profile = info.user;
                            // Cards without a user are skipped, because every report field except
                            // the recommend id comes from the user profile.
                            if (profile != null) {
                                String recommendId = info.recommendId;
                                String uid = profile.userId;
                                String roomId = profile.roomId;
                                String videoId = profile.videoId;
                                // Each report is handed to HandlerThreads as its own task instead
                                // of being sent here. The constant 11 and the trailing true are
                                // passed unchanged.
                                HandlerThreads.post(new ItemReportTask(reporter, 11, source, roomId, videoId, recommendId, uid, true));
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isRefreshing = false;
    /**
     * Set when refreshData sends its first request. While it is true, refreshData only re-collects
     * visible items and does not request page 1 again.
     */
    public boolean isLoading = false;


    public final void refreshData() {
        // progressBar exists only after onCreateView, so visibility changes before then are
        // ignored.
        if(!isReady){
            return;
        }
        if (progressBar == null) {
            return;
        }
        if(isLoading){
            loadVisibleItems();
            return;
        }


        // The full-screen spinner is shown only when the list is empty; if cards are already
        // shown, the reload happens behind them.
        if (!(adapter != null && adapter.getCount() > 0)) {
            progressBar.setVisibility(View.VISIBLE);
        }

        pageNo = 1;
        isLoading = true;
        requestPage(pageNo);
    }

    public final void requestPage(int page) {
        // The callback does no view work itself; everything it does is posted to mainHandler.
        BannerListRequest request = new BannerListRequest(pageId, null, page, new ResultCallback() {
            @Override
            public void onResult(int code, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ListResult result;
                        // Success means code 1 with a ListResult payload. Any other case falls
                        // through to the shared failure block at the end.
                        if (code == 1) {
                            if (data instanceof ListResult) {
                                result = (ListResult) data;
                                if (result != null && result.entries.size() > 0) {
                                    items = result.entries;
                                    progressBar.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                    refreshLayout.finishRefresh();
                                    if (items != null && items.size() > 0) {
                                        // Page 1 replaces the list: old rows are dropped and the
                                        // adapter's no-more and loading-more flags are cleared
                                        // before the new items are appended. Later pages are
                                        // appended without clearing.
                                        if (pageNo == 1) {
                                            adapter.items.clear();
                                            adapter.noMoreData = false;
                                            adapter.loadingMore = false;
                                        }
                                        adapter.addItems(items);
                                        adapter.notifyDataSetChanged();
                                        // Schedules a RecommendRefreshTask 50 ms later, after the
                                        // new rows have been handed to the list.
                                        mainHandler.postDelayed(new RecommendRefreshTask(RecommendFra.this), 50);
                                        // Example: a pull refresh requests page 1, and after it
                                        // succeeds pageNo becomes 2, so the next load-more asks
                                        // for page 2.
                                        pageNo++;
                                    }
                                    // The empty view follows the whole adapter, not just this
                                    // page, so rows from earlier pages keep it hidden.
                                    emptyView.setVisibility((adapter.getCount() > 0) ? View.GONE : View.VISIBLE);
                                } else {
                                    // An empty page ends the refresh without touching the adapter
                                    // or pageNo.
                                    refreshLayout.finishRefresh();
                                    progressBar.setVisibility(View.GONE);
                                    if (adapter != null) {
                                        emptyView.setVisibility((adapter.getCount() > 0) ? View.GONE : View.VISIBLE);
                                    }
                                }
                                nextCursor = result.title;
                                return;
                            }
                        }

                        // A failure or a non-ListResult payload only stops the indicators; the
                        // rows already shown stay.
                        refreshLayout.finishRefresh();
                        progressBar.setVisibility(View.GONE);
                        if (adapter != null) {
                            emptyView.setVisibility((adapter.getCount() > 0) ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().submit(request);
    }

    @Override
    public void onRefresh(PullRefreshLayout refreshView) {
        pageNo = 1;
        // pageNo goes back to 1 so that the response replaces the list instead of appending to it.
        isRefreshing = false;

        requestPage(pageNo);


    }

    @Override
    public void onLoadMore(PullRefreshLayout refreshView) {
        // Asks for the page after the last one that loaded; pageNo itself changes only when the
        // response succeeds.
        requestPage(pageNo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later call returns the same hierarchy and
        // adapter with their rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aid, container, false);
            refreshLayout = rootView.findViewById(R.id.ien);
            emptyView = rootView.findViewById(R.id.vx);
            progressBar = rootView.findViewById(R.id.progress_bar);


            // BOTH enables pull-to-refresh and load-more, which arrive through onPullRefresh and
            // onLoadMore.
            refreshLayout.setMode((PullRefreshLayout.Mode.BOTH));
            refreshLayout.setOnRefreshListener(this);

            RecommendScrollListener listener = new RecommendScrollListener(this);
            refreshLayout.setOnScrollListener(listener);
            listView = (ListView) refreshLayout.getRefreshableView();

            adapter = new FollowListAdapter(attachedActivity);
            adapter.owner = new RecommendCallback(RecommendFra.this);
            adapter.pageType = TextValidator.PageType.RECOMMEND;
            adapter.followType = TextValidator.FollowType.FOLLOWING;
            adapter.pageKind = TextValidator.PageKind.RECOMMEND;
            adapter.updateSelfFlag(pageId);

            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if(mainHandler!=null){
            // Removes every pending runnable on mainHandler, including delayed refresh tasks and
            // posted responses, so none of them runs after destroy.
            mainHandler.removeCallbacksAndMessages(null);
        }

        if(tracker!=null){
            StatsReporter.setPageName("");
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument key is built with the same repeating two-byte XOR scheme.
        Bundle bundle = getArguments();
        if (bundle != null) {
            byte[] data = {-58, 8, -41};
            byte[] key = {-77, 97};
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
            pageId = bundle.getString(new String(data, charset));
        }
        // Without a page id, isReady stays false and refreshData ignores every call.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if(isUserVisible) {
            refreshData();
        }
        isReady = true;
    }


    /**
     * Becomes true in onViewCreated once a page id is known; refreshData does nothing while it is
     * false.
     */
    public boolean isReady = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if(isVisibleToUser){
            // refreshData runs every time the page becomes visible, and its guards decide whether
            // anything is loaded.
            refreshData();
        }
    }
}
