/*
 * Decides whether a video tile shows its cover once the bitmap load ends. The cover is shown only
 * when a bitmap arrives for the same URL this listener was built with; a failure, a null bitmap or
 * a different URL hides it. The adapter argument is not kept.
 */
package com.beldetia.user.topic.adapter;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class VideoCoverLoadListener implements ImageUtils.ImageLoadListener {

    public final String url;
    public final TopicVideoHorizontalScrollAdapter.TopicVideoViewHolder holder;

    public VideoCoverLoadListener(TopicVideoHorizontalScrollAdapter adapter, String url, TopicVideoHorizontalScrollAdapter.TopicVideoViewHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper reason) {
        holder.coverView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
        // Comparing URLs stops a late bitmap from an earlier bind of a recycled holder from taking
        // over a reused tile.
        if (bitmap != null && imageUri.equals(this.url)) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.coverView.setImageBitmap(bitmap);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }
    }
}
