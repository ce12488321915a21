/*
 * Draws one marker image per BooleanHolder in a list of emotion pages. An enabled entry shows
 * R.drawable.so and any other entry shows R.drawable.sn.
 */
package com.beldetia.live.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.bridge.ViewUtils;
import app.live.ui3.BooleanHolder;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionPageIndexAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so binding works before any data arrives. Callers that replace or
     * fill it must then notify the adapter.
     */
    public List<BooleanHolder> items = new ArrayList<>();
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmotionPageIndexViewHolder viewHolder = (EmotionPageIndexViewHolder)holder;
        BooleanHolder item = items.get(position);
        // Both branches set a drawable, so a recycled holder never keeps the previous item's
        // image. For example, items [true, false] show so and then sn.
        if (item.enabled){
            viewHolder.indexImage.setImageResource(R.drawable.so);
        }else {
            viewHolder.indexImage.setImageResource(R.drawable.sn);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.cms, parent, false);
        return new EmotionPageIndexViewHolder(v);
    }

    public static class EmotionPageIndexViewHolder extends RecyclerView.ViewHolder {
        public BitmapGuardImageView indexImage;
        public EmotionPageIndexViewHolder(View v) {
            super(v);
            this.indexImage = v.findViewById(R.id.emo);
        }
    }
}
