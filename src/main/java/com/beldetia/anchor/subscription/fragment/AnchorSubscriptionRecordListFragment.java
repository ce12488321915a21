/*
 * Lists the current user's subscription records page by page in a RecyclerView under a
 * SwipeRefreshLayout. The view is built once and kept in rootView, and building it starts the
 * first load. loadData sends a SubscriptionListRequest for the current page with the user's token
 * and gives LoadCallback the refresh flag. loading and hasMore decide whether a request is sent at
 * all. The scroll and refresh listeners are given this fragment.
 */
package com.beldetia.anchor.subscription.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.request15.SubscriptionListRequest;
import app.session.UserManager;
import app.widget.ShapeImageView;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import subscriptionui.RecordListDividerDecoration;
import subscriptionui.RecordListRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's subscription records, a page at a time: pull to refresh from the first page,
 * and the next page loads when the last row comes into view.
 */
public class AnchorSubscriptionRecordListFragment extends AnchorSubscriptionBaseFragment {
    public MyAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Starts false, so only a refresh can send the first request.
     */
    public boolean hasMore;
    /**
     * Set when a request goes out; while it is true, loadData sends nothing.
     */
    public boolean loading;
    /**
     * The page number sent with the next request, starting at 1.
     */
    public int page = 1;

    public AnchorSubscriptionRecordListFragment(@NonNull AnchorSubscriptionInterface anchorSubscriptionInterface) {
        super(anchorSubscriptionInterface);
    }

    @Override
    public View findContentView(View rootView) {
        return null;
    }

    public final void loadData(boolean refresh) {
        // A call made while a request is running is dropped, not queued.
        if (!loading) {
            // A load-more call also needs hasMore, while a refresh goes through regardless.
            if (refresh || hasMore) {
                loading = true;
                SubscriptionListRequest request = new SubscriptionListRequest(page, UserManager.instance.getToken(), new LoadCallback(this, refresh));
                HttpManager.getInstance().send(request);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused when the fragment's view is created again, such as on return from the
        // back stack, so the list keeps its rows and no second first load is sent.
        if (rootView == null) {
            // Inflated with no parent, so no container supplies layout params for the layout's
            // root.
            rootView = inflater.inflate(R.layout.anchor_subscription_record_list, null);
            recyclerView = rootView.findViewById(R.id.record_list);
            refreshLayout = rootView.findViewById(R.id.record_list_refresh);
            emptyView = rootView.findViewById(R.id.record_list_empty);
            adapter = new MyAdapter(inflater.getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            Paint dividerPaint = new Paint();
            dividerPaint.setColor(Color.LTGRAY);
            recyclerView.addItemDecoration(new RecordListDividerDecoration(this, 1, 0, dividerPaint));
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
            refreshLayout.setOnRefreshListener(new RecordListRefreshListener(this));
            // The spinner is turned on by hand because the first load starts here, not from a user
            // pull.
            refreshLayout.setRefreshing(true);
            loadData(true);
        }
        return rootView;
    }

    public static class MyAdapter extends RecyclerView.Adapter {
        public LayoutInflater layoutInflater;
        public List<AnchorSubUserInfo> items = new ArrayList<>();

        public MyAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Only appends; the list redraws after the caller notifies the adapter.
         */
        public void addItems(List<AnchorSubUserInfo> list) {
            items.addAll(list);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder h = (RecordViewHolder) holder;
            // The date line reads "start - end" in yyyy-MM-dd form. Multiplying the seconds by
            // 1000L makes the millisecond product a long, since an int cannot hold present-day
            // times in milliseconds.
            AnchorSubUserInfo item = items.get(position);
            h.avatarView.loadImageFromUrl(item.avatar, 0);
            h.nameView.setAppText(item.nickName);
            h.countView.setAppText(item.description);
            // The times are given in seconds
            h.dateView.setAppText(DateFormat.format("yyyy-MM-dd", item.startTime * 1000L) + " - "
                    + DateFormat.format("yyyy-MM-dd", item.endTime * 1000L));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, so the row gets RecyclerView layout
            // params.
            return new RecordViewHolder(layoutInflater.inflate(R.layout.acr, parent, false));
        }

        /**
         * Keeps the four views of a row so binding needs no lookups.
         */
        public static class RecordViewHolder extends RecyclerView.ViewHolder {
            public ShapeImageView avatarView;
            public LMTextView nameView;
            public LMTextView countView;
            public LMTextView dateView;

            public RecordViewHolder(@NonNull View view) {
                super(view);
                avatarView = view.findViewById(R.id.byy);
                nameView = view.findViewById(R.id.gto);
                countView = view.findViewById(R.id.jtz);
                dateView = view.findViewById(R.id.bbz);
            }
        }
    }
}
