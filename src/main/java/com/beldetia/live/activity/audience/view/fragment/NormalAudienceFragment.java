/*
 * Shows the room's ordinary audience as a paged RecyclerView list. onCreate builds an
 * AudienceListPresenter on the main handler, and onViewCreated reads the target id and asks for
 * the first page. The presenter answers through the AudienceListener methods: onDataLoaded fills
 * the adapter and onLoadingChanged toggles the empty view. loading, hasMore and page are public
 * paging state, and the scroll listener and item decoration are both given this fragment.
 * onDestroy clears queued handler work and drops the presenter's handler.
 */
package com.beldetia.live.activity.audience.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audience2.AudienceListener;
import app.audience3.NormalAudienceItemDecoration;
import app.audience3.NormalAudienceScrollListener;
import app.gift2.ItemList;
import presenter.AudienceListPresenter;
import app.widget.ShapeImageView;

import com.beldetia.live.activity.audience.AudienceAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NormalAudienceFragment extends BaseFra implements AudienceListener {
    /**
     * Bundle key for the target id and the list type sent to the presenter, both built in the
     * static block below.
     */
    public static final String ARG_TARGET_ID;
    public static final String LIST_TYPE;

    public String targetId = null;
    public View rootView;
    public RecyclerView recyclerView;
    public AudienceAdapter adapter;

    /**
     * Set just before the first load request and cleared when data arrives or onDismiss runs.
     */
    public boolean loading = false;
    /**
     * Turns false when the first page is empty or a later page comes back with no items, and
     * nothing here sets it back to true.
     */
    public boolean hasMore = true;

    /**
     * Page number passed with the first load; this class never changes it.
     */
    public int page = 1;
    public ProgressBar progressBar;
    public LinearLayout emptyView;

    public AudienceListPresenter presenter;
    public NormalAudienceCallback callback;

    // 解码字符串常量
    static {
        // Each constant uses its own two-byte key, repeated over its data bytes by wrapping the
        // key index.
        byte[] data = {-113, 5, -99};
        byte[] key = {-7, 108};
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
        ARG_TARGET_ID = new String(data, charset);
        byte[] typeData = {65, 86, 91, 86, 65};
        byte[] typeKey = {45, 51};
        int typeLength = typeData.length;
        int typeKeyLength = typeKey.length;
        int k = 0;
        int m = 0;
        while (k < typeLength) {
            if (m >= typeKeyLength) {
                m = 0;
            }
            typeData[k] ^= typeKey[m];
            k++;
            m++;
        }
        Charset typeCharset = StandardCharsets.UTF_8;
        LIST_TYPE = new String(typeData, typeCharset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this handler, and onDestroy relies on this field having been set
        // here.
        presenter = new AudienceListPresenter(this, mainHandler);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so when the fragment's view is recreated the
        // adapter and its loaded rows survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahx, container, false);
            recyclerView = rootView.findViewById(R.id.gzw);
            emptyView = rootView.findViewById(R.id.vx);
            ShapeImageView emptyIcon = rootView.findViewById(R.id.vv);
            progressBar = rootView.findViewById(R.id.progress_bar);
            // Adapter mode 0 here; the VIP fragment builds its adapter with mode 1.
            adapter = new AudienceAdapter(0, getActivity());

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addOnScrollListener(new NormalAudienceScrollListener(this));
            recyclerView.addItemDecoration(new NormalAudienceItemDecoration(this));
            // 设置点击事件
            adapter.itemClickListener = new NormalAudienceItemListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
        AudienceListPresenter presenter = this.presenter;
        // Removing every queued callback and message, then dropping the handler, stops posted work
        // for this fragment after destruction; presenter is assumed non-null because onCreate
        // always sets it.
        presenter.handler.removeCallbacksAndMessages(null);
        presenter.handler = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or with an empty target id, nothing is requested and the list stays
        // empty.
        Bundle bundle = getArguments();
        if (null != bundle) {
            targetId = bundle.getString(ARG_TARGET_ID);
        } else {
            return;
        }

        if (TextUtils.isEmpty(targetId))
            return;
        loading = true;
        // loadType 0 marks the first page; onDataLoaded treats 0 as replace and 1 as append.
        presenter.load(targetId, LIST_TYPE, 0, page);
    }

    @Override
    public void onLoadMore() {
        // The progress bar is shown for a load-more and hidden again by onRefresh.
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingChanged(boolean empty) {
        LinearLayout emptyView = this.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        loading = false;
        AudienceAdapter adapter = this.adapter;
        if (adapter != null) {
            // An adapter with zero items shows the empty view, for example after a first load that
            // returned nothing.
            presenter.view.onLoadingChanged(adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void onDataLoaded(int loadType, @Nullable Object data) {
        // The cast assumes the presenter delivers an ItemList or null.
        ItemList list = (ItemList) data;
        loading = false;
        switch (loadType) {
            case 0: {
                // A null or empty first page shows the empty state and stops paging, leaving any
                // earlier rows in place.
                if (null == list || list.items.isEmpty()) {
                    presenter.view.onLoadingChanged(true);
                    adapter.loadingMore = true;
                    hasMore = false;
                    return;
                }
                final AudienceAdapter adapter = this.adapter;
                if (adapter != null) {
                    // Existing rows are cleared first, so a repeated first-page load replaces the
                    // list rather than duplicating it.
                    adapter.clear();
                    presenter.view.onLoadingChanged(false);
                    adapter.addItems(list.items);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                final AudienceAdapter adapter = this.adapter;
                if (adapter != null) {
                    // Items are appended even when the page is empty; an empty page ends paging,
                    // and a non-empty one hides the empty view.
                    adapter.addItems(list.items);
                    if (list.items.isEmpty()) {
                        adapter.loadingMore = true;
                        hasMore = false;
                    } else {
                        presenter.view.onLoadingChanged(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public interface NormalAudienceCallback {
    }
}
