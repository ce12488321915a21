package com.beldetia.live.boost.uplive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat7.FeedItem;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost dialog of a live room: the boost progress, the boost entry and the pages of feeds that
 * UpLiveSelviTecLoader fetches; pulling refreshes the first page, reaching the end loads the next,
 * and a tap on a user's feed boosts its author.
 */
public class UpLiveSelviTecDialog extends LMDialogProxy implements BoostLoaderCallback {
    public final BoostController controller;
    public final UpLiveSelviTecLoader loader;
    public final List<SelviTecMessageAdapter.Entry> entries = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView listView;
    public TextView progressText;
    public ProgressBar progressBar;
    public View entryView;
    public boolean canLoadMore;

    public UpLiveSelviTecDialog(Context context, BoostController controller, String streamId) {
        super(context);
        this.controller = controller;
        this.loader = new UpLiveSelviTecLoader(this, streamId);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.dialog_uplive_selvitec);
        builder.gravity = 80;
        return builder.build();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.uplive_selvitec_refresh);
        listView = findViewById(R.id.uplive_selvitec_list);
        progressText = findViewById(R.id.uplive_selvitec_progress);
        progressBar = findViewById(R.id.uplive_selvitec_bar);
        entryView = findViewById(R.id.uplive_selvitec_entry);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new EntryAdapter());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (canLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loader.loadPage(loader.page, true, false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loader.loadPage(1, true, true);
            }
        });
        updateEntry(!controller.boostDisabled && (controller.hasBoost || controller.total > 0), 0);
        updateProgress(controller.progress, controller.max);
        refreshLayout.setRefreshing(true);
        loader.loadPage(1, true, true);
    }

    @Override
    public void onPageLoaded(UpLiveSelviTecLoader loader, boolean success, boolean canLoadMore, boolean isRefresh) {
        ArrayList<SelviTecMessageAdapter.Entry> list = new ArrayList<>();
        if (success) {
            if (loader.current != null) {
                list.add(new SelviTecMessageAdapter.Entry(loader.current, SelviTecMessageAdapter.Type.MY));
            }
            for (FeedItem item : loader.items) {
                list.add(new SelviTecMessageAdapter.Entry(item, SelviTecMessageAdapter.Type.USER));
            }
            if (!list.isEmpty() && !canLoadMore) {
                list.add(new SelviTecMessageAdapter.Entry(EmptyHolder.Status.END, SelviTecMessageAdapter.Type.LAST));
            }
        }
        updateMessages(success, list, canLoadMore, !isRefresh, isRefresh);
    }

    /** Shows a loaded page: the list holds all rows loaded so far; a failed load keeps the old rows. */
    public void updateMessages(boolean success, List<SelviTecMessageAdapter.Entry> list, boolean hasMore, boolean append, boolean reset) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (!success) {
            return;
        }
        canLoadMore = hasMore;
        if (reset || append) {
            entries.clear();
        }
        entries.addAll(list);
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Shows the boost entry while boosting is possible; type is the entry's kind of view. */
    public void updateEntry(boolean visible, int type) {
        if (entryView != null) {
            entryView.setVisibility(visible ? View.VISIBLE : View.GONE);
            entryView.setTag(type);
        }
    }

    public void updateProgress(int progress, int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            progressText.setText(progress + "/" + max);
        }
    }

    public class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final SelviTecMessageAdapter.Entry entry = entries.get(position);
            TextView view = (TextView) holder.itemView;
            view.setOnClickListener(null);
            if (entry.type == SelviTecMessageAdapter.Type.LAST) {
                view.setText(R.string.uplive_selvitec_end);
                return;
            }
            final FeedItem item = (FeedItem) entry.data;
            view.setText(item.nickname);
            if (entry.type == SelviTecMessageAdapter.Type.USER) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.startBoost(context, item.author, 1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
