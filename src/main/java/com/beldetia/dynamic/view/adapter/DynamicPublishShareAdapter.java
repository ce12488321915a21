/*
 * Shows a row of icons whose selected state follows each item's isHot flag; taps toggle that flag
 * through PublishShareItemClickListener.
 */
package com.beldetia.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.share3.GiftTable;

import app.widget.BitmapGuardImageView;

public class DynamicPublishShareAdapter extends RecyclerView.Adapter {
    public List<GiftTable.GiftItem> items = new ArrayList<>();



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DynamicPublishShareAdapter.ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.icon.setImageResource(items.get(position).iconResId);
        // setSelected lets the icon's state drawable show which item is chosen; the listener flips
        // isHot and rebinds, and this line is what makes the change visible.
        viewHolder.icon.setSelected(items.get(position).isHot);
        // A new listener is created on each bind with the position being bound, so a recycled
        // holder acts on its current item.
        viewHolder.icon.setOnClickListener(new PublishShareItemClickListener(this, position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DynamicPublishShareAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.awg, null));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public BitmapGuardImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.dtl);
        }
    }
}
