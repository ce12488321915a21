/*
 * Shows one tab's pageable list of subscription users. onCreateView reads a tab item and an id
 * string from the arguments, sets up a RecyclerView with dividers and starts the first load.
 * loadData sends a UserListTask whose ListResultCallback hands the reply to ListResultRunnable,
 * which updates page, hasMore, loading and the adapter's items on the main handler. The loading
 * flag keeps one request in flight at a time, and hasMore stops paging until a refresh.
 */
package com.beldetia.anchor.subscription.fragment;

import banner.BannerItem;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.live.panel.SubscriptionCardView;
import anchor.subscription.RefreshEvent;
import anchor.subscription.TextHolder;
import app.request15.UserListTask;

import com.beldetia.anchor.subscription.AnchorSubscriptionHelper;
import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.anchor.subscription.fragment.tab.TabItem;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import le0.c_2;

import subscriptionui.ListDividerDecoration;
import subscriptionui.SubscriptionListRefreshListener;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnchorSubscriptionListFragment extends AnchorSubscriptionBaseFragment {
    public static final int INIT_VALUE;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TabItem tabItem;
    public String anchorId;
    public MyAdapter adapter;
    /**
     * Next page to request; it starts at 1, is reset to 1 by the event handlers and goes up by one
     * after each successful reply, even an empty one.
     */
    public int page = 1;
    /**
     * Cleared when a successful reply has no users; while false, only refresh loads are sent.
     */
    public boolean hasMore;
    /**
     * Set by loadData before sending and cleared by ListResultRunnable; while it is set, every
     * loadData call returns at once.
     */
    public boolean loading;
    public View emptyView;

    static {
        INIT_VALUE = 0;
    }

    public AnchorSubscriptionListFragment(@NonNull AnchorSubscriptionInterface anchorSubscriptionInterface) {
        super(anchorSubscriptionInterface);
    }

    @Override
    public View findContentView(View rootView) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the q call in onDestroy, both made on this fragment.
        c_2.c().o(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call; after that the cached rootView is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agf, null);

            Bundle arguments = getArguments();
            // The argument keys are stored XOR-masked
            byte[] tabKey = {};
            byte[] tabKeyMask = {97, -33};
            for (int index = 0, maskIndex = 0; index < tabKey.length; index++, maskIndex++) {
                if (maskIndex >= tabKeyMask.length) {
                    maskIndex = 0;
                }
                tabKey[index] ^= tabKeyMask[maskIndex];
            }
            tabItem = arguments.getParcelable(new String(tabKey, StandardCharsets.UTF_8));
            Bundle anchorArguments = getArguments();
            byte[] anchorKey = {};
            byte[] anchorKeyMask = {-78, -117};
            for (int index = 0, maskIndex = 0; index < anchorKey.length; index++, maskIndex++) {
                if (maskIndex >= anchorKeyMask.length) {
                    maskIndex = 0;
                }
                anchorKey[index] ^= anchorKeyMask[maskIndex];
            }
            anchorId = anchorArguments.getString(new String(anchorKey, StandardCharsets.UTF_8));
            refreshLayout = rootView.findViewById(R.id.fqd);
            recyclerView = rootView.findViewById(R.id.fqe);
            emptyView = rootView.findViewById(R.id.bso);

            // Without a tab item no adapter is created and only the empty view is shown; loadData
            // also returns early in that case, so the missing adapter is never reached.
            if (tabItem == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter = new MyAdapter(getContext(), subscriptionInterface, tabItem.showButton, tabItem.mode, getChildFragmentManager());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // Dividers are 0.8dp tall and inset by 16dp, each rounded to whole pixels, and are
                // passed as height then inset.
                int dividerInset = ScreenUtils.dpToPixelsRounded(16.0F);
                int dividerHeight = ScreenUtils.dpToPixelsRounded(0.8F);
                Paint paint = new Paint();
                paint.setColor(-460552);
                paint.setAntiAlias(true);
                recyclerView.addItemDecoration(new ListDividerDecoration(this, dividerHeight, dividerInset, paint));
            }
            refreshLayout.setOnRefreshListener(new SubscriptionListRefreshListener(this));
            recyclerView.addOnScrollListener(new TableNames(this));

            // The first load is a refresh, so its reply replaces the list and turns the spinner
            // off.
            loadData(true);
            refreshLayout.setRefreshing(true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.c().q(this);
    }

    /**
     * Each event restarts paging: page goes back to 1 and a refresh load replaces the items. If a
     * load is already running, loadData drops the call while page stays at 1.
     */
    public void onEventMainThread(TextHolder anchorSubscriptionChangeEvent) {
        page = 1;
        loadData(true);
    }

    /**
     * Same reset as the TextHolder handler.
     */
    public void onEventMainThread(RefreshEvent anchorSubscriptionChangeEvent) {
        page = 1;
        loadData(true);
    }

    /**
     * Returns without sending when there is no tab item, when a request is in flight, or when
     * paging has ended and this is not a refresh. Example: after a reply with no users hasMore is
     * false, so loadData(false) does nothing but loadData(true) still sends.
     */
    public final void loadData(boolean refresh) {
        if (tabItem == null) {
            return;
        }
        if (loading) {
            return;
        }
        if (!refresh && !hasMore) {
            return;
        }
        // Set before sending so a second call made before the reply arrives is ignored.
        loading = true;
        // The refresh flag travels with the callback so the reply knows whether to replace or
        // append.
        UserListTask subscriptionUserListRequest = new UserListTask(anchorId, tabItem.tabType, page, new ListResultCallback(this, refresh));
        HttpManager.getInstance().send(subscriptionUserListRequest);
    }

    /**
     * Binds subscription users to card views; ListResultRunnable fills and clears items directly
     * and then calls notifyDataSetChanged.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        public LayoutInflater layoutInflater;
        public Context context;
        public List<AnchorSubUserInfo> items = new ArrayList<>();
        public AnchorSubscriptionInterface subscriptionInterface;
        public boolean showButton;
        public int mode;

        public MyAdapter(Context context, AnchorSubscriptionInterface subscriptionInterface, boolean showButton, int mode, FragmentManager fragmentManager) {
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.subscriptionInterface = subscriptionInterface;
            this.showButton = showButton;
            this.mode = mode;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SubscriberViewHolder h = (SubscriberViewHolder) holder;
            AnchorSubUserInfo item = items.get(position);
            // Each bind builds a fresh BannerItem from the user with this adapter's mode. It then
            // passes it to the card with the showButton flag and a per-item AppState holding this
            // adapter and the user.
            BannerItem subscriptionItem = AnchorSubscriptionHelper.buildItem(context, item, subscriptionInterface, mode, new DecoderHolder(this));
            h.avatarView.bindData(subscriptionItem, showButton, new AppState(this, item));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the parent for layout params but are not attached here; RecyclerView
            // attaches them.
            View view = layoutInflater.inflate(R.layout.agg, parent, false);
            return new SubscriberViewHolder(view);
        }

        public static class SubscriberViewHolder extends RecyclerView.ViewHolder {
            public SubscriptionCardView avatarView;

            public SubscriberViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.dzb);
            }
        }
    }
}
