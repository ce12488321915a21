package com.beldetia.legion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

/**
 * Shows a legion list's adapter with a load-more footer after its rows. loadState is what the footer
 * tells: 0 nothing, 1 loading, 2 no more to load; loadMoreEnabled says whether more pages may come.
 */
public class LegionRefreshLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = -1001;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_END = 2;

    public final LegionBaseRecyclerAdapter<T> adapter;
    public boolean loadMoreEnabled = true;
    public int loadState = STATE_IDLE;

    public LegionRefreshLoadMoreAdapter(LegionBaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public final View progress;
        public final TextView text;

        public FooterHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.load_more_progress);
            text = itemView.findViewById(R.id.load_more_text);
        }
    }

    // the footer tells that no more pages come, or nothing while more may come
    public void refreshFooter() {
        loadState = loadMoreEnabled ? STATE_IDLE : STATE_END;
        updateFooter();
    }

    public void updateFooter() {
        notifyItemChanged(adapter.getItemCount());
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == adapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bzk, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            footer.progress.setVisibility(loadState == STATE_LOADING ? View.VISIBLE : View.GONE);
            footer.text.setVisibility(loadState == STATE_IDLE ? View.GONE : View.VISIBLE);
            footer.text.setText(loadState == STATE_LOADING ? R.string.legion_load_more_loading : R.string.legion_load_more_end);
            return;
        }
        adapter.onBindViewHolder(holder, position);
    }
}
