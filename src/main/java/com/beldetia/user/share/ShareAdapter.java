/*
 * Shows share targets as icon-and-label cells; a cell's click hands the target's id to each
 * listener that is set, as OtherShareAdapter does.
 */
package com.beldetia.user.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config11.SelectionListener;
import app.share3.GiftTable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    public final Context context;
    public final List<GiftTable.GiftItem> items = new ArrayList<>();
    public SelectionListener listener;
    public SelectionListener itemClickListener;
    public SelectionListener clickListener;
    /** Label colour; 0 keeps the layout's own. */
    public int textColor;
    /** Items a collapsed grid shows; expand opens the whole list. */
    public static final int COLLAPSED_COUNT = 8;
    public boolean expanded;
    /** Position of the picked item, drawn selected; -1 when none. */
    public int selectedPosition = -1;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<GiftTable.GiftItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<GiftTable.GiftItem> list) {
        setItems(list);
    }

    public void expand(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return expanded ? items.size() : Math.min(items.size(), COLLAPSED_COUNT);
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = context != null ? context : parent.getContext();
        return new ShareViewHolder(LayoutInflater.from(ctx).inflate(R.layout.bbd, null));
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        GiftTable.GiftItem item = items.get(position);
        holder.labelView.setAppText(item.nameResId);
        if (textColor != 0) {
            holder.labelView.setTextColor(textColor);
        }
        holder.iconView.setImageResource(item.iconResId);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> onItemClick(item.id));
    }

    public void onItemClick(int id) {
        if (listener != null) {
            listener.onSelected(id);
        }
        if (itemClickListener != null) {
            itemClickListener.onSelected(id);
        }
        if (clickListener != null) {
            clickListener.onSelected(id);
        }
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iconView;
        public LMTextView labelView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.eao);
            labelView = (LMTextView) itemView.findViewById(R.id.eap);
        }
    }
}
