/*
 * Shows GiftTable.GiftItem entries as icon-and-title cells in a RecyclerView. Callers fill the
 * public items list directly, because nothing in the adapter adds to it or calls notify. Each bind
 * sets the icon and title from resource ids and shows the select icon and frame only for items
 * flagged isHot. Clicks go to a ClickDispatcher with this adapter, the item and code 18.
 */
package com.melvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.share3.GiftTable;

import java.util.ArrayList;
import java.util.List;

import app.dialog15.ClickDispatcher;

public class PlayetShareThirdAdapter extends RecyclerView.Adapter {

    public Context context;
    public final List<GiftTable.GiftItem> items = new ArrayList<>();

    public PlayetShareThirdAdapter(Context context) {
        this.context = context;
        // Stable ids come from getItemId, so they are only as stable as each item's hashCode.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as its id, so items with equal hashes share an id, and an
        // item whose hash changes looks new to RecyclerView.
        return items.get(position).hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the view the RecyclerView's
        // layout params and leaves attaching it to RecyclerView.
        return new PlayetShareThirdViewHolder(LayoutInflater.from(context).inflate(R.layout.bdw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayetShareThirdViewHolder vh = (PlayetShareThirdViewHolder)holder;
        GiftTable.GiftItem item = items.get(position);
        vh.iconView.setImageResource(item.iconResId);
        vh.titleView.setAppText(item.nameResId);

        // Both branches set visibility explicitly because holders are reused; dropping one branch
        // would let a recycled cell keep the previous item's selection marks.
        if (item.isHot) {
            vh.selectIcon.setVisibility(View.VISIBLE);
            vh.selectFrame.setVisibility(View.VISIBLE);
        } else {
            vh.selectIcon.setVisibility(View.GONE);
            vh.selectFrame.setVisibility(View.GONE);
        }
        // A new dispatcher is made on every bind, so the click carries the item that is now bound
        // to this recycled view.
        vh.rootView.setOnClickListener(new ClickDispatcher(this, item, 18));
    }

    public static class PlayetShareThirdViewHolder extends RecyclerView.ViewHolder {
        public final LMAppCompatTextView titleView;
        public final ShapeImageView iconView;
        public final View selectFrame;
        public final View selectIcon;
        public final View rootView;

        /**
         * Views are looked up once per holder, and onBindViewHolder relies on all of these ids
         * existing in the inflated layout.
         */
        public PlayetShareThirdViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.izl);
            selectFrame = itemView.findViewById(R.id.edu);
            selectIcon = itemView.findViewById(R.id.iv_select_icon);
            titleView = itemView.findViewById(R.id.izr);
        }
    }

}
