/*
 * Shows a list of notes as plain text rows, each with the author's nickname above the note's
 * content. A tap on a row opens the detail screen and passes that note in the Intent. When
 * showLoadMore is set, the count grows by one and that extra last position becomes a spinner row.
 * The caller fills items and sets showLoadMore, and has to notify the adapter itself, since
 * neither field does so on change.
 */
package com.app.stranger.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bubble.BubbleDetailActivity;

import com.app.stranger.bean.BubblesItemBean;

import java.util.ArrayList;
import java.util.List;

// 纸条列表：每行一张纸条，点开进入详情；showLoadMore 时末尾多一行加载提示
public class BubblesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface BubblesItemListener {
    }

    public final Activity activity;
    public final List<BubblesItemBean> items = new ArrayList<>();
    public boolean showLoadMore;
    public BubblesItemListener onItemClickListener;

    public BubblesListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a note row and type 1 the spinner; any position past the notes gets 1, and
        // only the one extra row can be there. E.g. with 5 notes and showLoadMore set, positions
        // 0–4 are 0 and position 5 is 1.
        return position < items.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built in code with no layout, and onBindViewHolder relies on a type 0 row
        // being a TextView when it casts.
        View view = viewType == 1 ? new ProgressBar(parent.getContext()) : new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The spinner row has nothing to bind.
        if (getItemViewType(position) == 1) {
            return;
        }
        TextView view = (TextView) holder.itemView;
        final BubblesItemBean item = items.get(position);
        view.setText(item.nickname + "\n" + item.content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BubbleDetailActivity.class);
                // item is final, so the listener opens the note of this bind; BubblesItemBean
                // being Parcelable is what lets it travel as an extra.
                intent.putExtra(BubbleDetailActivity.EXTRA_BUBBLE_ITEM, item);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + (showLoadMore ? 1 : 0);
    }
}
