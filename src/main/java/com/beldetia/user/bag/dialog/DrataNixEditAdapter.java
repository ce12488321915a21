/*
 * Shows bag tabs as a grid of labels, each with an icon, styled as the selected or the unselected
 * set by primary. The adapter keeps its own list, replaced whole by setItems. Each bound icon gets
 * a ClickListener built with the adapter, the position and the constant 2, and listener is set by
 * the owning dialog.
 */
package com.beldetia.user.bag.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.key.CacheKey;
import app.params.ViewHelper;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import homepage.cards.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class DrataNixEditAdapter extends RecyclerView.Adapter {

    /**
     * A copy of the caller's list; later changes to the caller's list appear only after another
     * setItems call.
     */
    public final List<CacheKey> tabs = new ArrayList<>();
    public Context context;
    public boolean primary = true;

    public OnTabActionListener listener;

    public DrataNixEditAdapter(Context context, boolean primary) {
        this.context = context;
        this.primary = primary;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<CacheKey> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BagEditTabViewHolder bagEditTabViewHolder = (BagEditTabViewHolder)holder;
        // Positions past the list end are skipped, so the holder keeps whatever it showed before.
        if (!tabs.isEmpty() && tabs.size() > position) {
            CacheKey cacheKey = tabs.get(position);
            boolean isPrimary = primary;
            bagEditTabViewHolder.labelView.setText(cacheKey.label);
            // primary selects the background, text color and icon: yg, adl and vk for the selected
            // grid, and xy, ft and vj otherwise.
            if (isPrimary) {
                bagEditTabViewHolder.labelView.setBackgroundResource(R.drawable.yg);
                ViewHelper.setTextColorRes(R.color.adl, bagEditTabViewHolder.labelView);
            } else {
                bagEditTabViewHolder.labelView.setBackgroundResource(R.drawable.xy);
                ViewHelper.setTextColorRes(R.color.ft, bagEditTabViewHolder.labelView);
            }
            bagEditTabViewHolder.iconView.setImageResource(isPrimary ? R.drawable.vk : R.drawable.vj);

            // cacheKey.locked decides whether the icon shows; the click listener is attached either
            // way.
            if (cacheKey.locked) {
                bagEditTabViewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                bagEditTabViewHolder.iconView.setVisibility(View.GONE);
            }
            // The position is fixed when the row is bound, not read from the holder at click time.
            bagEditTabViewHolder.iconView.setOnClickListener(new ClickListener(this, position, 2));
        }
    }

    public static class BagEditTabViewHolder extends RecyclerView.ViewHolder {

        public final ShapeImageView iconView;
        public final LMTextView labelView;

        public BagEditTabViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sk);
            labelView = itemView.findViewById(R.id.sm);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BagEditTabViewHolder(LayoutInflater.from(context).inflate(R.layout.bhu, parent, false));
    }

    /**
     * Callbacks for a tab moving into or out of a set; the tab argument is never null.
     */
    public interface OnTabActionListener {
        void onTabAdded(@NonNull CacheKey tab);
        void onTabRemoved(@NonNull CacheKey tab);
    }
}
