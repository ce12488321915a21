/*
 * Shows emotion images from a list of IndexLabelHolder items. Each bind loads the item's label as
 * an image, together with R.drawable.sm. It also attaches a ReportClickListener that carries the
 * adapter, the item and the position, which gives the listener access to the Marker2 handler
 * supplied at construction.
 */
package com.beldetia.live.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.bridge.ViewUtils;
import app.live.ui3.IndexLabelHolder;
import app.live.ui3.Marker2;
import app.widget.RemoteImageView;

import com.plusme.live.R;

import java.util.List;

public class AudioEmotionAdapter extends RecyclerView.Adapter {
    public List<IndexLabelHolder> items;
    public Marker2 clickHandler;

    public AudioEmotionAdapter(Marker2 clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public int getItemCount() {
        // items may be left null. It then counts as an empty list, so RecyclerView asks for no
        // binds.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AudioEmotionViewHolder.
        AudioEmotionViewHolder viewHolder = (AudioEmotionViewHolder) holder;
        final IndexLabelHolder item = items.get(position);
        viewHolder.emotionImage.loadImage(item.label, R.drawable.sm);
        // The position is captured at bind time, so the listener keeps the index this row had when
        // it was last bound.
        viewHolder.emotionImage.setOnClickListener(new ReportClickListener(this, item, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.cmr, parent, false);
        return new AudioEmotionViewHolder(v);
    }

    public static class AudioEmotionViewHolder extends RecyclerView.ViewHolder {
        public RemoteImageView emotionImage;
        public AudioEmotionViewHolder(View v) {
            super(v);
            this.emotionImage = v.findViewById(R.id.isl);
        }
    }
}
