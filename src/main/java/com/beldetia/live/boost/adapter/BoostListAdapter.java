/*
 * Shows each FeedItem as a plain text row and appends one extra footer row whose text is the name
 * of the current EmptyHolder status. Callers fill items through updateItems and set status
 * directly. Neither triggers a redraw, so the caller must notify the adapter afterwards.
 */
package com.beldetia.live.boost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat7.FeedItem;

import com.beldetia.live.boost.uplive.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

// 助力列表：每行一个主播，末尾一行显示加载状态
public class BoostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public final Context context;
    public final List<FeedItem> items = new ArrayList<>();
    public EmptyHolder.Status status = EmptyHolder.Status.NORMAL;

    public BoostListAdapter(Context context) {
        this.context = context;
    }

    // 第一页替换原有数据，其余页追加
    public void updateItems(boolean firstPage, List<FeedItem> list) {
        if (firstPage) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data belong to the footer: with 5 items, positions 0 to 4 are items
        // and position 5 is the footer.
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use the same bare TextView, so viewType is not consulted.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (getItemViewType(position) == TYPE_FOOTER) {
            view.setText(status.name());
            // The footer stays in the item count but is hidden while there are no items.
            view.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        FeedItem item = items.get(position);
        // label is used when it is set; otherwise title is shown.
        view.setText(item.label == null ? item.title : item.label);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so the count is never below 1, even with no items.
        return items.size() + 1;
    }
}
