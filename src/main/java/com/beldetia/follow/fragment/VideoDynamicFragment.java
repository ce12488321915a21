/*
 * Lists one user's dynamics in a two-column staggered grid, paging through DynamicListRequest with
 * a server cursor. onCreateView registers two row types (a status footer and DynamicBean rows),
 * starts a refresh and attaches load-more and scroll listeners. loadData's callback runs on
 * mainHandler and either replaces the list (while refreshing) or inserts new rows before the
 * trailing footer, filtering both through the DynamicDeduplicator singleton. A click opens a video
 * feed or a detail screen and registers a callback that scrolls to the top and reloads when it is
 * invoked. EventBus events update subscription and payment state in place, and the show, hide,
 * resume and stop callbacks drive the exposure and stay-time reports.
 */
package com.beldetia.follow.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.EmptyStateView;

import app.dynamic.DynamicDetailActivity;
import app.dynamic.VideoFeedActivity;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.DynamicType;
import com.beldetia.follow.adapter.StaggeredSpacesItemDecoration;
import com.beldetia.follow.adapter.VideoDynamicGridLayoutManager;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.SubscribeAnchorBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.live.ui3.PlaceholderHelper;

import app.dynamic.listener.DynamicFeedAdapter;

import crypto.XorDecoder;

import app.util.AppUtils;
import app.util.StatsReporter;

import app.recycler2.AdapterDelegate;
import app.recycler2.ItemTypeRegistry;
import app.recycler2.OnItemClickListener;
import app.recycler2.SpanSizeLookup;
import app.recycler2.StatusDelegate;
import app.recycler2.ZeroSpanLookup;

import app.ui.scroll.ExposureScrollListener;
import listener.LoadMoreScrollListener;
import app.follow.listener.VideoDynamicObserver;
import app.follow.listener.VideoRefreshListener;
import app.follow.listener.VideoScrollListener;

import app.session.UserManager;
import app.navigation.SessionManager;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.dynamic.report.DynamicReporter;
import app.lifecycle.observers.Cancelable;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import callback.ResultCallback;

import anchor.subscription.RefreshEvent;

import app.dynamic.event.DynamicUpdateEvent;

import api.request4.DynamicListRequest;

import dynamic.DynamicDeduplicator;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class VideoDynamicFragment extends BaseFra implements OnItemClickListener {

    public RecyclerView recyclerView;
    /**
     * When true, the next response replaces the whole list instead of being added to it. It is
     * cleared at the end of every response.
     */
    public boolean refreshing;

    /**
     * The paging cursor returned by the last successful response. It is reset before each full
     * reload.
     */
    public String cursor = "";
    /**
     * This is the same instance the adapter reads as its items. It holds DynamicBean rows followed
     * by one StatusItem footer once a refresh has returned data.
     */
    public final LinkedList<Object> dataList = new LinkedList<>();
    public int clickedPosition = -1;
    public DynamicViewModel viewModel;

    /**
     * Holds result.total from the last response and is passed to the video feed as EXTRA_INDEX.
     */
    public int page;
    public SwipeRefreshLayout refreshLayout;
    public EmptyStateView emptyView;
    /**
     * The footer delegate. It is set to status 1 after every response.
     */
    public StatusDelegate loader;
    /**
     * True from the moment a request is sent until its response has been applied.
     */
    public boolean loading;
    /** The recharge panel shown when the balance is too low to pay for a video. */
    public Object pending;

    /**
     * The argument key that onCreateView reads userId from.
     */
    public static final String argumentKey;
    /**
     * Passed as the source value of the click report in onItemClick.
     */
    public static final String sourceTag;

    static {
        {
            byte[] k = {(byte) 0xE4, (byte) 0xA6};
            byte[] b = {};
            byte[] r = new byte[b.length];
            for (int i = 0; i < b.length; i++) {
                r[i] = (byte) (b[i] ^ k[i % k.length]);
            }
            argumentKey = new String(r, StandardCharsets.UTF_8);
        }
        {
            byte[] k = {(byte) 0x53, (byte) 0x64};
            byte[] b = {};
            byte[] r = new byte[b.length];
            for (int i = 0; i < b.length; i++) {
                r[i] = (byte) (b[i] ^ k[i % k.length]);
            }
            sourceTag = new String(r, StandardCharsets.UTF_8);
        }
    }

    /**
     * The user whose dynamics are requested. It is read from the arguments in onCreateView.
     */
    public String userId;
    public DynamicRecyclerAdapter adapter;
    public Object extra;
    /**
     * The start time, in milliseconds, of the current visible period. 0 means no period is open.
     */
    public long lastResumeTime;
    /**
     * onStop reports stay time only while this is true.
     */
    public boolean shown;

    @Override
    public void onItemClick(View view, int position) {
        // Positions past the end, and rows that are not DynamicBean such as the status footer, are
        // ignored.
        if (dataList == null || position >= dataList.size()) {
            return;
        }
        Object item = dataList.get(position);
        if (!(item instanceof DynamicBean)) {
            return;
        }
        clickedPosition = position;

        DynamicBean bean = (DynamicBean) dataList.get(position);
        StatsReporter.reportFeedAction(bean.getFeed_id(), bean.getUser_id(),
                bean.getC(), bean.getD(), sourceTag, 15, true, false);

        int key = LifecycleCallbackRegistry.KIND_FRAGMENT;
        // register returns a ref that is sent to the opened screen as an extra. When the
        // Cancelable is called, it does a full refresh from the top. Removing the item animator
        // makes the replaced list redraw without change animations.
        int ref = LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.register(this, new Cancelable() {
            @Override
            public void cancel() {
                // 通知刷新，更新动态
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                refreshing = true;
                recyclerView.setItemAnimator(null);
                cursor = "";
                loadData(cursor);
            }
        });
        // Video dynamics open VideoFeedActivity with this list's cursor, page and clicked
        // position. Every other type opens DynamicDetailActivity by feed id. Both use source type
        // 2.
        if (bean.getType() == DynamicType.VIDEO.getVal()) {
            Context ctx = attachedActivity;
            // This local copy hides the field of the same name inside this branch.
            String cursor = VideoDynamicFragment.this.cursor;
            int index = page;
            String sourceIdKey = VideoFeedActivity.EXTRA_SOURCE_ID;
            Intent intent = new Intent(ctx,
                    VideoFeedActivity.class);
            intent.putExtra(VideoFeedActivity.EXTRA_SOURCE_TYPE, 2);
            intent.putExtra(VideoFeedActivity.EXTRA_SOURCE_ID, cursor);
            intent.putExtra(VideoFeedActivity.EXTRA_INDEX, index);
            intent.putExtra(VideoFeedActivity.EXTRA_FROM_LIST, true);
            intent.putExtra(VideoFeedActivity.EXTRA_POSITION, position);
            byte[] k = {(byte) 0x0F, (byte) 0xC9};
            byte[] b = {};
            byte[] r = new byte[b.length];
            for (int i = 0; i < b.length; i++) {
                r[i] = (byte) (b[i] ^ k[i % k.length]);
            }
            intent.putExtra(new String(r, StandardCharsets.UTF_8), ref);
            ctx.startActivity(intent);
        } else {
            Context ctx = attachedActivity;
            String feedId = bean.getFeed_id();
            String sourceTypeKey = DynamicDetailActivity.sourceTypeKey;
            Intent intent = new Intent(ctx, DynamicDetailActivity.class);
            intent.putExtra(DynamicDetailActivity.feedIdKey, feedId);
            intent.putExtra(DynamicDetailActivity.sourceTypeKey, 2);
            byte[] k = {(byte) 0x24, (byte) 0xF8};
            byte[] b = {};
            byte[] r = new byte[b.length];
            for (int i = 0; i < b.length; i++) {
                r[i] = (byte) (b[i] ^ k[i % k.length]);
            }
            intent.putExtra(new String(r, StandardCharsets.UTF_8), ref);
            ctx.startActivity(intent);
        }
    }

    /**
     * Besides the visible rows, this empties the deduplicator singleton's items and idIndex, so
     * the filtering in the next load starts without the state built up by earlier loads.
     */
    public final void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
        DynamicDeduplicator instance = DynamicDeduplicator.SingletonHolder.instance;
        if (instance.items != null) {
            instance.items.clear();
        }
        HashMap<String, Integer> idMap = instance.idIndex;
        if (idMap != null) {
            idMap.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the request for userId from the given cursor through HttpManager. The response is
     * applied later in a task posted to mainHandler.
     */
    public final void loadData(String cursor) {
        loading = true;

        final DynamicListRequest request = new DynamicListRequest(userId,
                "", cursor,
                new ResultCallback() {
                    @Override
                    public void onResult(int code, final Object data) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The pull-to-refresh spinner stops for every response, including
                                // failures.
                                refreshLayout.setRefreshing(false);
                                // A refresh clears the old rows only when its response arrives, so
                                // they stay on screen while the request is in flight, and cursor
                                // and page start again from zero.
                                if (refreshing) {
                                    clearData();
                                    VideoDynamicFragment.this.cursor = "";
                                    page = 0;
                                }
                                // On failure or an unexpected payload the list is left as it is,
                                // and the empty view appears only when there is nothing to show.
                                if ((code != 1) || !(data instanceof DynamicListRequest.Result2)) {
                                    if (dataList == null || dataList.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    DynamicListRequest.Result2 result = (DynamicListRequest.Result2) data;
                                    // The cursor and page for the next request come from this
                                    // response.
                                    VideoDynamicFragment.this.cursor = result.cursor;
                                    page = result.total;
                                    List list = result.dynamics;
                                    if (!refreshing) {
                                        // In a load-more, new rows go in at size minus 1, before
                                        // the footer. For example, 10 beans plus the footer make a
                                        // size of 11, so the new rows start at index 10 and the
                                        // footer stays last. Nothing is added while dataList is
                                        // empty. The size of the response is checked before
                                        // duplicates are removed from it.
                                        if (dataList.size() > 0 && list.size() > 0) {
                                            LinkedList linkedList = dataList;
                                            int idx = linkedList.size() - 1;
                                            DynamicDeduplicator.SingletonHolder.instance.removeDuplicates(list);
                                            linkedList.addAll(idx, list);
                                        }
                                    } else {
                                        // A refresh fills the emptied list, adds one footer at the
                                        // end and hides the empty view. An empty response shows
                                        // the empty view instead.
                                        if (list.size() > 0) {
                                            LinkedList linkedList = dataList;
                                            DynamicDeduplicator.SingletonHolder.instance.removeDuplicates(list);
                                            linkedList.addAll(list);
                                            dataList.add(new StatusDelegate.StatusItem());
                                            emptyView.setVisibility(View.GONE);
                                        } else {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                if (loader != null) {
                                    loader.setStatus(1);
                                }
                                // refreshing is still set at this point, so exposure is reported
                                // only after a refresh has been applied.
                                if (refreshing) {
                                    reportExposure();
                                }
                                // Both flags are cleared last, after the list and the footer have
                                // been updated.
                                loading = false;
                                refreshing = false;
                            }
                        });
                    }
                });
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.send(request);
    }

    /**
     * Sets the given subscription on the DynamicBean rows whose user uid equals userId1, scanning
     * until the first DynamicBean without user info, and then redraws the whole list.
     */
    public final void updateSubscribe(String userId1, SubscribeAnchorBean subscribeAnchorBean) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(userId1)) {
            return;
        }
        if (subscribeAnchorBean == null) {
            return;
        }
        if (dataList.size() <= 0) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Object a = dataList.get(i);
            if (!(a instanceof DynamicBean)) {
                continue;
            }
            DynamicBean dynamicBean = (DynamicBean) dataList.get(i);
            UserInfo userInfo = dynamicBean.getUser();
            if (userInfo != null) {
                String uid = userInfo.getUid();
                String uid2 = userId1;
                // userId1 is known to be non-empty here, so the call is made on it, and a null uid
                // simply does not match.
                boolean equals = uid2.equals(uid);
                if (equals) {
                    dynamicBean.setSubscribe_anchor(subscribeAnchorBean);
                }
            } else {
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for an empty list. Otherwise it posts a task for 50 ms later that collects only
     * the DynamicBean rows, leaving out the footer, and reports which of them are visible in
     * recyclerView. If the view is gone by then, the task stops.
     */
    public void reportExposure() {
        if (dataList.isEmpty()) return;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null) return;
                XorDecoder decoder = AppUtils.xorDecoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                dataList.size();
                decoder.decode(new byte[]{}, new byte[]{});
                ArrayList<DynamicBean> list = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    Object item = dataList.get(i);
                    if (item instanceof DynamicBean) {
                        list.add((DynamicBean) item);
                    }
                }
                byte[] k = {(byte) 0xF5, (byte) 0x47};
                byte[] b = {};
                byte[] r = new byte[b.length];
                for (int i = 0; i < b.length; i++) {
                    r[i] = (byte) (b[i] ^ k[i % k.length]);
                }
                DynamicReporter.reportVisibleDynamics(
                        new String(r, StandardCharsets.UTF_8),
                        0,
                        recyclerView,
                        list
                );
            }
        }, 50L);
    }

    /**
     * Reports the period from lastResumeTime to now, then sets the time to 0 so the same period
     * cannot be reported twice. A time of 0 sends no report.
     */
    public void reportStayTime() {
        if (lastResumeTime != 0) {
            DynamicReporter.reportPlayDuration(lastResumeTime, System.currentTimeMillis(),
                    1,
                    2);
        }
        lastResumeTime = 0L;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewModel == null) {
            // The view model is scoped to this fragment and created only once, even if onCreate
            // runs again.
            viewModel = new ViewModelProvider(VideoDynamicFragment.this).get(DynamicViewModel.class);
        }
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers run
        // only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.adt,
                container, false);
        // The arguments must be set before the view is created, because a null from getArguments
        // throws here.
        userId = getArguments().getString(argumentKey);
        recyclerView = contentView.findViewById(R.id.boi);

        // The grid has two spans.
        VideoDynamicGridLayoutManager lm = new VideoDynamicGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(lm);

        // Throws NullPointerException when there is no active session.
        Objects.requireNonNull(SessionManager.getInstance().session);
        // The 5 dp gap is converted to pixels and applied across the two columns.
        int px = ScreenUtils.dpToPixelsRounded(5.0F);
        recyclerView.addItemDecoration(new StaggeredSpacesItemDecoration(px, 2));

        adapter = new DynamicRecyclerAdapter();

        // Three parallel lists: index i in each one describes the same row type, so entries have
        // to be added to all three in the same order.
        ArrayList<Class> classes = new ArrayList<>();
        ArrayList<AdapterDelegate> delegates = new ArrayList<>();
        ArrayList<SpanSizeLookup> lookups = new ArrayList<>();
        DynamicFeedAdapter dynamicAdapter = new DynamicFeedAdapter(attachedActivity);
        dynamicAdapter.clickListener = new VideoDynamicListener(VideoDynamicFragment.this);

        loader = new StatusDelegate();
        classes.add(StatusDelegate.StatusItem.class);
        delegates.add(loader);
        lookups.add(new ZeroSpanLookup());

        classes.add(DynamicBean.class);
        delegates.add(dynamicAdapter);
        lookups.add(new ZeroSpanLookup());
        DynamicRecyclerAdapter recyclerAdapter = adapter;
        ItemTypeRegistry registry = recyclerAdapter.typeRegistry;
        for (int i = 0, n = classes.size(); i < n; i++) {
            Class type = classes.get(i);
            AdapterDelegate delegate = delegates.get(i);
            SpanSizeLookup lookup = lookups.get(i);
            registry.types.add(type);
            registry.delegates.add(delegate);
            registry.spanLookups.add(lookup);
            // Each delegate is given a reference back to the adapter it is registered in.
            delegate.adapter = recyclerAdapter;
        }

        // The adapter reads dataList directly, so changing dataList and then calling notify is
        // what updates the screen.
        adapter.items = dataList;
        recyclerView.setAdapter(adapter);
        adapter.onItemClickListener = this;

        emptyView = contentView.findViewById(R.id.bnn);
        ResourceProvider pro = ResourceProvider.getInstance();
        emptyView.setText(pro.getString(R.string.byh));
        refreshLayout = contentView.findViewById(R.id.boj);
        // The first load counts as a refresh, so its response adds the footer and reports
        // exposure.
        refreshing = true;
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new VideoRefreshListener(VideoDynamicFragment.this));
        loadData(cursor);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(VideoDynamicFragment.this));
        recyclerView.addOnScrollListener(new VideoScrollListener(VideoDynamicFragment.this));

        DynamicViewModel a = VideoDynamicFragment.this.viewModel;
        if (a != null) {
            // The observer is tied to the fragment's own lifecycle, not to the lifecycle of its
            // view.
            a.getLiveData().observe(VideoDynamicFragment.this, new VideoDynamicObserver(VideoDynamicFragment.this));
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also clears the deduplicator singleton's state.
        clearData();
    }

    public void onEventMainThread(PlaceholderHelper event) {
        if (!isActivityAlive()) {
            return;
        }

        // Unlike a pull-to-refresh, the rows are cleared right away, before the new request is
        // sent.
        clearData();
        refreshLayout.setRefreshing(true);
        cursor = "";
        loadData(cursor);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible opens a stay period and reports exposure. Becoming hidden closes the
        // period and reports it.
        if (!hidden) {
            // 显示时开始计时
            lastResumeTime = System.currentTimeMillis();
            reportExposure();
        } else if (hidden) {
            reportStayTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复生命周期时开始计时
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden fragment already reported its period when it was hidden, so stopping reports
        // only when the fragment is visible and shown is true.
        if (isHidden()) {
            return;
        }
        if (!shown) {
            return;
        }
        reportStayTime();
    }

    public void onEventMainThread(RefreshEvent refreshEvent) {
        if (!isActivityAlive()) {
            return;
        }

        // An event without gearInfo is ignored. paymentInfo inside gearInfo is read without a null
        // check.
        if (refreshEvent == null || refreshEvent.gearInfo == null) {
            return;
        }
        String uid = refreshEvent.anchorId;
        if (uid == null) {
            return;
        }
        SubscribeAnchorBean bean = new SubscribeAnchorBean();
        // The new bean marks the anchor as subscribed and copies the plan interval, count, amount
        // and remaining free times from the event.
        bean.setIs_subscribe(1);
        bean.setIntervalType(refreshEvent.gearInfo.intervalType);
        bean.setInterval_count(refreshEvent.gearInfo.intervalCount);
        bean.setAmount(refreshEvent.gearInfo.paymentInfo.level);
        bean.setLeft_free_times(refreshEvent.leftFreeTimes);
        updateSubscribe(uid, bean);
    }

    public void onEventMainThread(DynamicUpdateEvent event) {
        if (!isActivityAlive()) {
            return;
        }
        if (event == null) {
            return;
        }
        String t = event.token;
        // Only events whose token equals the current user's token are applied. The event's token
        // must not be null.
        if (!t.equals(UserManager.instance.getToken())) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Object obj = dataList.get(i);
            if (obj instanceof DynamicBean) {
                DynamicBean bean = (DynamicBean) obj;
                String id = bean.getFeed_id();
                String id2 = event.feedId;
                if (id.equals(id2)) {
                    int type = event.type;
                    // Type 1 marks the dynamic as paid. Type 2 records that a free subscription
                    // view was used: the remaining free count is taken from payBean.status when it
                    // is present, and otherwise drops by one but not below zero (3 becomes 2, 0
                    // stays 0). The updated subscription is then copied to every row by the same
                    // author through updateSubscribe.
                    if (type == 1) {
                        bean.setIs_Paid(1);
                    } else if (type == 2) {
                        bean.setIsConsumingSubscribeFreeTimes(1);
                        SubscribeAnchorBean bean1 = bean.getSubscribe_anchor();
                        SetPayDynamicBean dynamicBean = event.payBean;
                        if (dynamicBean != null) {
                            bean1.setLeft_free_times(dynamicBean.status);
                        } else {
                            int left_free_times = bean1.getLeft_free_times();
                            if (left_free_times > 0) {
                                bean1.setLeft_free_times(left_free_times - 1);
                            }
                        }
                        updateSubscribe(bean.getUser_id(), bean1);
                    }
                    // Only the matched row is redrawn here, and the loop stops at the first
                    // matching feed id.
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
