package com.beldetia.game.pk.rendabex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.request16.ItemListRequest;
import app.widget.RemoteImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One PK punishment list: each row shows the item's picture and title and a switch for its
 * default flag. The switch is shown only when the list may be edited; a row tap reaches the
 * listener only when rows are selectable.
 */
public class NewPkRankAdapter extends RecyclerView.Adapter<NewPkRankAdapter.ItemHolder> {
    public final Context context;
    public final boolean canEdit;
    public final boolean selectable;
    public final PkRankAdapter.RankListener listener;
    public List<ItemListRequest.ItemInfo> items = new ArrayList<>();

    public NewPkRankAdapter(Context context, boolean canEdit, boolean selectable, PkRankAdapter.RankListener listener) {
        this.context = context;
        this.canEdit = canEdit;
        this.selectable = selectable;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ItemListRequest.ItemInfo item = items.get(position);
        holder.imageView.setImageUrl(item.imageUrl, R.drawable.bzd);
        holder.titleView.setText(item.title);
        holder.toggleView.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.toggleView.setChecked(item.isDefault);
        holder.toggleView.setOnClickListener(v -> onToggle(item));
        holder.itemView.setOnClickListener(v -> {
            if (selectable) {
                onItem(item);
            }
        });
    }

    public void onItem(ItemListRequest.ItemInfo item) {
        if (listener instanceof PkRankAdapter.OnItemClickListener) {
            ((PkRankAdapter.OnItemClickListener) listener).onItemClick(item);
        } else if (listener instanceof PkRankAdapter.OnItemActionListener) {
            ((PkRankAdapter.OnItemActionListener) listener).onItemClick(item);
        }
    }

    public void onToggle(ItemListRequest.ItemInfo item) {
        if (listener instanceof PkRankAdapter.OnItemClickListener) {
            ((PkRankAdapter.OnItemClickListener) listener).onToggleClick(item);
        } else if (listener instanceof PkRankAdapter.OnItemActionListener) {
            ((PkRankAdapter.OnItemActionListener) listener).onToggleClick(item);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public final RemoteImageView imageView;
        public final TextView titleView;
        public final CheckBox toggleView;

        public ItemHolder(LinearLayout row) {
            super(row);
            imageView = new RemoteImageView(context, null);
            titleView = new TextView(context);
            toggleView = new CheckBox(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            row.addView(imageView, new LinearLayout.LayoutParams(size, size));
            row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(toggleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
