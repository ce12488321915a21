/*
 * Lists share targets as an icon plus a name; tapping an icon hands this adapter and the bound
 * position to ShareItemClickListener, which reads the item's id and this adapter's listener to
 * start the share.
 */
package com.beldetia.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.share3.GiftTable;

import app.widget.BitmapGuardImageView;

public class DynamicShareAdapter extends RecyclerView.Adapter {

    public List<GiftTable.GiftItem> items = new ArrayList<>();
    /**
     * Must be a ShareItemListener when set, because the click listener casts it to that type; when
     * null, taps are only tracked.
     */
    public DynamicShareAdapter.ShareSelectListener listener;

    public interface ShareSelectListener {

    }

    public DynamicShareAdapter(ShareSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DynamicShareAdapter.ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.icon.setImageResource(items.get(position).iconResId);
        // nameResId is a string resource id, so setText resolves it against the app's resources.
        viewHolder.nameText.setText(items.get(position).nameResId);

        // Only the icon takes the click, not the whole row.
        viewHolder.icon.setOnClickListener(new ShareItemClickListener(this, position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.awj, null));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public BitmapGuardImageView icon;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.dtl);
            nameText = itemView.findViewById(R.id.lmd);
        }
    }
}
