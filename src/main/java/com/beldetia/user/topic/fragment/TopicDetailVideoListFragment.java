/*
 * Shows a two-column grid of videos for one topic tab, with pull-to-refresh, and fetches pages
 * through a HomePageRequester whose results arrive as message 111 on the fragment's Handler.
 * onCreate reads the tab type, topic id and source from the arguments and builds a per-instance
 * cacheKey. onCreateView builds the list once, registers the adapter with the loader under that
 * key and posts a TopicReloadTask. loadData uses the loading flag to drop overlapping requests,
 * and the handler clears it on each result. Per-item counters kept in the adapter are reported
 * through ReportHelper on a forced refresh and on destroy.
 */
package com.beldetia.user.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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

import topic.TopicDetailActivity;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.topic.adapter.TopicDetailVideoListAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.livechat.TimedRefreshFragment;

import app.main.GridOffsetDecoration;

import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.StatsReporter;

import app.chat.util.ChatUtils;

import app.model17.NameItem;
import app.model17.TrackInfo;

import app.text.TextBuilder;

import app.reporting.ReportHelper;

import app.util3.ScreenUtils;

import callback4.ResultListener;

import topicvideo.TopicVideoBindListener;
import topicvideo.TopicRefreshListener;
import topicvideo.TopicReloadTask;
import topicvideo.TopicVideoScrollListener;

public class TopicDetailVideoListFragment extends TimedRefreshFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate. TAG is also the pageKey and
     * the tag for scroll and exposure reports.
     */
    public static final String TAG = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TYPE = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TOPIC_ID = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String KEY_EXTRA = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SOURCE = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public RecyclerView recyclerView;
    public LMTextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public byte source;
    /**
     * Tab type from the arguments. Value 1 selects events 102 and 104 and exposure page 14, and
     * value 2 selects event 103.
     */
    public int type;
    public String topicId;
    /**
     * Keys the paging state in HomePageDataMgr and the loader listener. It is built from topicId
     * plus hashCode(), so two fragments for the same topic keep separate pages.
     */
    public String cacheKey;
    public TopicDetailVideoListAdapter adapter;
    /**
     * Set in onCreate, so setUserVisibleHint reports nothing if it is called before the fragment
     * is created.
     */
    public boolean created;
    public HomePageRequester dataLoader = new HomePageLoader();

    public byte fromChannel;
    public boolean loading;
    /**
     * Updated only by results with status 1. Any other status leaves the previous value in place.
     */
    public boolean hasMore;
    /**
     * Set in onAttach only when the activity implements ResultListener. It receives data only for
     * refresh results.
     */
    public ResultListener listener;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores null messages, other what codes and results that arrive after the activity
            // is gone, so no view is touched then.
            if (msg == null || !isActivityAlive() || msg.what != 111) {
                return;
            }

            loading = false;
            refreshLayout.setRefreshing(false);
            // Assumes every message 111 carries a LoadResult in obj.
            HomePageRequester.LoadResult res = (HomePageRequester.LoadResult) msg.obj;
            // A status of 1 sets cardPosition to 1 and takes hasMore. Any other status sets
            // cardPosition to 2.
            if (res.status == 1) {
                adapter.cardPosition = 1;
                hasMore = res.hasMore;
            } else {
                adapter.cardPosition = 2;
            }
            adapter.notifyDataSetChanged();
            // The listener gets the NameItem only when data is one, and gets null otherwise, in
            // both cases only when refresh is set.
            if (res.data != null && res.data instanceof NameItem) {
                if (listener != null && res.refresh) {
                    listener.onResult((NameItem) res.data);
                }
            } else {
                if (listener != null && res.refresh) {
                    listener.onResult(null);
                }
            }
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Only type 1 reports event 102 after each result.
            if (type == 1) {
                ReportHelper.reportUsageWithFlag(102, topicId, xorDecode(new byte[]{54}, new byte[]{6, -43}), 0, 0, xorDecode(new byte[]{107}, new byte[]{91, -1}), source);
            }
        }
    };

    // XORs data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Overwrites the input array in place. The key index wraps to 0 at the key length, so a
        // 3-byte input with a 2-byte key uses key bytes 0, 1, 0.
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

    /**
     * Forces a reload from page 1, then reports the collected item stats, and only then clears
     * them under the adapter's lock. Clearing first would drop the counts before they were sent.
     */
    public static void refreshData(TopicDetailVideoListFragment fragment) {
        fragment.loadData(true);
        fragment.reportCachedItems();
        if (fragment.adapter != null) {
            synchronized (fragment.adapter.itemStats) {
                fragment.adapter.itemStats.clear();
            }
        }
    }


    /**
     * Packs every value into the argument Bundle, so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static TopicDetailVideoListFragment newInstance(int tabType, String topicId, String extra, byte source) {
        Bundle args = new Bundle();
        TopicDetailVideoListFragment fragment = new TopicDetailVideoListFragment();
        args.putInt(KEY_TYPE, tabType);
        args.putString(KEY_TOPIC_ID, topicId);
        args.putString(KEY_EXTRA, extra);
        args.putByte(KEY_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(StatsReporter reporter) {
        // Reports only once onCreateView has built the list and adapter. It passes the current
        // scroll state and video list with the page number 14 for type 1 or 15 otherwise.
        if (recyclerView != null && adapter != null) {
            int page = type == 1 ? 14 : 15;
            reporter.reportScroll(recyclerView.getScrollState(), recyclerView, adapter.getVideoList(), TAG);
            reporter.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, TextBuilder.concat(new StringBuilder(), cacheKey, ""),
                    recyclerView.getScrollState(), recyclerView, adapter.getVideoList(), page, (byte) 0,
                    TAG);
        }
    }

    @Override
    public void setupContent() {
        // Uses TAG as the base fragment's page key.
        pageKey = TAG;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        // Reports event 103 each time a type 2 tab becomes visible after creation.
        if (isVisibleToUser && type == 2) {
            ReportHelper.reportUsageWithFlag(103, topicId, xorDecode(new byte[]{87}, new byte[]{103, 103}), 0, 0,
                    xorDecode(new byte[]{13}, new byte[]{61, 84}), source);
        }
    }

    public final void loadData(boolean force) {
        // Later calls are dropped until the handler clears loading on the next result.
        if (loading) {
            return;
        }
        loading = true;
        // A forced load resets the stored page for cacheKey to 1. Otherwise it requests whatever
        // page HomePageDataMgr currently holds.
        if (force) {
            HomePageDataMgr.Holder.INSTANCE.setPage(cacheKey, 1);
        }
        int page = HomePageDataMgr.Holder.INSTANCE.getPage(cacheKey);
        dataLoader.requestKeyedTab(handler, force, topicId, page, type, cacheKey);
    }

    public final void reportCachedItems() {
        // Sends event 104 once per entry, in insertion order, with the entry's position and count.
        // This happens only for type 1, and entries with an empty name are skipped.
        if (adapter != null) {
            LinkedHashMap<Integer, TrackInfo> cache;
            synchronized (adapter.itemStats) {
                cache = adapter.itemStats;
            }

            Iterator<Map.Entry<Integer, TrackInfo>> iterator = cache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TrackInfo> entry = iterator.next();
                Integer position = entry.getKey();
                TrackInfo stats = entry.getValue();
                String itemId = stats.name;
                String itemType = stats.path;
                int count = stats.count;

                if (!TextUtils.isEmpty(itemId)) {
                    if (type == 1) {
                        ReportHelper.reportUsageWithFlag(104, topicId, itemId, position, count, itemType, source);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Otherwise listener stays null and the handler skips the result callbacks.
        if (activity instanceof ResultListener) {
            listener = (ResultListener) activity;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebinds the rows after a configuration change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set even when there are no arguments. In that case type, topicId and cacheKey keep their
        // defaults.
        created = true;
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(KEY_TYPE);
            topicId = args.getString(KEY_TOPIC_ID);
            args.getString(KEY_EXTRA);
            source = args.getByte(KEY_SOURCE);
            // Plain string concatenation, so a null topicId gives a key that starts with "null".
            cacheKey = topicId + xorDecode(new byte[]{-84}, new byte[]{-13, -29}) + hashCode();
        }
        Activity activity = getActivity();
        // fromChannel is read only when the host is a TopicDetailActivity, and it defaults to 0.
        if (activity != null && activity instanceof TopicDetailActivity) {
            Intent intent = activity.getIntent();
            fromChannel = intent.getByteExtra(xorDecode(new byte[]{}, new byte[]{79, -68}), (byte) 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView, so the adapter, listeners and reload task are
        // set up only once per instance, even when the view is requested again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.anl, container, false);
            recyclerView = contentView.findViewById(R.id.kad);
            adapter = new TopicDetailVideoListAdapter(attachedActivity, cacheKey);

            adapter.itemListener = new TopicVideoBindListener(this);
            dataLoader.addListener(TextBuilder.concat(new StringBuilder(), cacheKey, ""), adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));
            // With no item animator, the full notifyDataSetChanged calls redraw the grid without
            // change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.addItemDecoration(new GridOffsetDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
            recyclerView.setAdapter(adapter);
            refreshLayout = contentView.findViewById(R.id.ign);
            // Refresh is enabled explicitly only on ImprovedSwipeLayout. Any other layout keeps
            // its own enabled state.
            if (refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
                refreshLayout.setEnabled(true);
            }
            refreshLayout.setOnRefreshListener(new TopicRefreshListener(this));
            refreshLayout.post(new TopicReloadTask(this));

            recyclerView.addOnScrollListener(new TopicVideoScrollListener(this));
            // The handler calls setVisibility on emptyView after each result.
            emptyView = contentView.findViewById(R.id.lxp);
        }

        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the final item counts before the adapter is unregistered.
        reportCachedItems();
        if (dataLoader != null) {
            dataLoader.removeListener(cacheKey, adapter);
            // Once no listener remains for cacheKey, the cached data for the adapter's tabId is
            // cleared.
            if (HomePageRequester.getListeners(cacheKey) == null) {
                if (adapter != null) {
                    HomePageDataMgr.Holder.INSTANCE.clearData(adapter.tabId);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (handler != null) {
            // Drops pending results so the handler does not run after destruction.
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

}
