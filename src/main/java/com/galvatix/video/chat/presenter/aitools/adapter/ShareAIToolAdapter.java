/*
 * Shows a row of share targets, each an icon with a label, both taken from resource ids in the
 * tools list. Tapping an icon passes the item's id to the selection listener if one is set. The
 * click is also reported to the SensorsData auto-tracking helper.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.GiftTable;

import java.util.LinkedList;

import app.config11.SelectionListener;

/**
 * 分享工具适配器
 */
public class ShareAIToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Filled by callers, who must notify the adapter after changing it.
     */
    public LinkedList<GiftTable.GiftItem> tools = new LinkedList<>();
    /**
     * Read when the icon is clicked, not when the row is bound, so a listener set after binding
     * still receives clicks.
     */
    public SelectionListener listener;

    public ShareAIToolAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.aqv, viewGroup, false);
        return new ShareToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Ignores holders of another type or with no item view, so only ShareToolViewHolder rows
        // are filled.
        if (viewHolder == null || viewHolder.itemView == null || !(viewHolder instanceof ShareToolViewHolder)) {
            return;
        }
        // Both negative and too-large positions are rejected before get is called.
        if (i < 0 || i >= tools.size()) {
            return;
        }
        ShareToolViewHolder holder = (ShareToolViewHolder) viewHolder;
        GiftTable.GiftItem item = tools.get(i);
        if (item == null) {
            return;
        }
        // labelView.setText gets an int, so nameResId is taken as a string resource id, not as
        // text.
        holder.iconView.setImageResource(item.iconResId);
        holder.labelView.setText(item.nameResId);
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read into a local once, so the null check and the call see the
                // same value.
                SelectionListener selectionListener = listener;
                if (selectionListener != null) {
                    selectionListener.onSelected(item.id);
                }
                // Runs whether or not a listener is set, so every tap is tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    public static class ShareToolViewHolder extends RecyclerView.ViewHolder {
        public final BitmapGuardImageView iconView;
        public final TextView labelView;

        public ShareToolViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.izl);
            labelView = itemView.findViewById(R.id.izr);
        }
    }
}
