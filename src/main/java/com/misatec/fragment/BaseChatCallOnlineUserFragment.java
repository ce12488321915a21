/*
 * Base for the two-column online-user grids. Subclasses supply the adapter, the request
 * parameters, and how data is loaded and observed. This class owns the paging state (page, cursor,
 * hasMore) and the loading and refreshing flags. onCreate builds requestParams once. onCreateView
 * builds the view only the first time: it wires a grid whose span lookup, scroll listener and item
 * listeners all receive this fragment, then calls observeData before the first refreshData and
 * reports a view event. resetAndLoad does nothing while loading or refreshing is set, so both
 * flags must be cleared once a load completes.
 */
package com.misatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner6.ReportHelper;
import app.call.callbacks.ChatCallListItemListener;
import app.call.callbacks.OnlineUserItemListener;
import app.call.callbacks.OnlineUserScrollListener;
import app.call.callbacks.OnlineUserSpanLookup;
import app.util3.ScreenUtils;

import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import com.misatec.adapter.BaseChatCallOnlineUserAdapter;
import com.misatec.viewmodel.ChatCallListViewModel;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public abstract class BaseChatCallOnlineUserFragment<T extends BaseChatCallOnlineUserAdapter> extends BaseChatCallFragment {

    public boolean loading = false;
    public int page = 1;
    public String cursor = "";
    public boolean hasMore = true;
    public boolean refreshing = false;
    public static final int defaultFlag = 0;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ChatCallListViewModel viewModel;
    public T adapter;
    public JSONObject requestParams;

    public abstract void loadData();

    public abstract void observeData();

    public abstract T createAdapter();

    public abstract JSONObject createParams();

    /**
     * Restarts paging at page 1 with an empty cursor, but only when no refresh or load is in
     * progress. Setting refreshing first stops a second call from resetting the state again before
     * the first one finishes.
     */
    public void resetAndLoad() {
        if (!refreshing && !loading) {
            refreshing = true;
            page = 1;
            cursor = "";
            hasMore = true;
            loadData();
        }
    }

    /**
     * Reloads with the current page and cursor. Unlike resetAndLoad, it neither resets paging nor
     * checks the flags, so the swipe-to-refresh gesture relies on the subclass's loadData guard.
     */
    public void refreshData() {
        loadData();
    }

    /**
     * Reads one field from requestParams under a key built from a masked byte array. If param is
     * given, it is wrapped in a format string built the same way. Both results go to
     * ReportHelper.reportCoded. requestParams must be non-null, which onCreate ensures before any
     * view exists.
     */
    public final void reportEvent(String eventCode, int type, String param) {
        byte[] nameBytes = {-30, 57, -18, 18, -16, 34, -13, 57, -23, 34, -18};
        byte[] nameMask = {-128, 77};
        // Each byte is XORed with the mask byte at i modulo 2, so the two-byte mask repeats across
        // the array.
        for (int i = 0; i < nameBytes.length; i++) {
            nameBytes[i] ^= nameMask[i % nameMask.length];
        }
        String paramValue = this.requestParams.optString(new String(nameBytes, StandardCharsets.UTF_8));
        String attachData = "";
        // A null or empty param leaves attachData as an empty string instead of formatting it.
        if (!TextUtils.isEmpty(param)) {
            byte[] formatBytes = {39, -82, 41, -65, 57, -66, 3, -91, 56, -10, 124, -23, 47, -79};
            byte[] formatMask = {92, -52};
            for (int i = 0; i < formatBytes.length; i++) {
                formatBytes[i] ^= formatMask[i % formatMask.length];
            }
            attachData = String.format(new String(formatBytes, StandardCharsets.UTF_8), param);
        }
        ReportHelper.reportCoded(paramValue, eventCode, type, attachData);
    }

    /**
     * Returns 2, a full row in the two-column grid, when the list is empty or the position is past
     * the data. For example, position 10 in a 10-item list, such as a footer, gets a full row.
     * Real items take one column each.
     */
    public int getSpanSize(int position) {
        int itemCount = (adapter != null) ? adapter.items.size() : 0;
        if (itemCount == 0 || position >= itemCount) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createParams may return null. Replacing it with an empty object lets reportEvent call
        // optString without a null check.
        requestParams = createParams();
        if (requestParams == null) {
            requestParams = new JSONObject();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept between view creations, so this setup runs once per fragment
        // instance and later calls return the same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.akv, container, false);
            viewModel = (ChatCallListViewModel) com.google.android.gms.measurement.internal.a_2.c(ChatCallListViewModel.class);
            refreshLayout = contentView.findViewById(R.id.jjq);
            recyclerView = contentView.findViewById(R.id.ifv);
            refreshLayout.setOnRefreshListener(() -> {
              refreshData();
            });
            Context context = getContext();
            // The span count of 2 matches the full-row value in getSpanSize and the column count
            // given to the item decoration.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setSpanSizeLookup(new OnlineUserSpanLookup(this));
            recyclerView.addItemDecoration(new EquallyItemOffsetDecoration2(2, ScreenUtils.dpToPixelsRounded(5.0f)));
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemAnimator recyclerAnimator = recyclerView.getItemAnimator();
            // With change animations off, an item rebound after notifyItemChanged redraws in place
            // instead of cross-fading.
            if (recyclerAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerAnimator).setSupportsChangeAnimations(false);
            }
            recyclerView.addOnScrollListener(new OnlineUserScrollListener(this));
            adapter = createAdapter();
            adapter.itemCallback = new ChatCallListItemListener(this);
            adapter.clickListener = new OnlineUserItemListener(this);
            recyclerView.setAdapter(adapter);
            // The observer is registered before the first request is sent, so that request's
            // result has something watching for it.
            observeData();
            refreshData();
            // The event name is built from a masked byte array in the same way, then reported with
            // type 1 and no extra parameter.
            byte[] eventBytes = {114, 85, 113, 82, 115, 94, 66, 79, 124, 89};
            byte[] eventMask = {29, 59};
            for (int i = 0; i < eventBytes.length; i++) {
                eventBytes[i] ^= eventMask[i % eventMask.length];
            }
            reportEvent(new String(eventBytes, StandardCharsets.UTF_8), 1, "");
        }
        return contentView;
    }
}
