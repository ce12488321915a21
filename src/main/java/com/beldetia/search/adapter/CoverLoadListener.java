/*
 * Shows or hides a search result's cover image in one view holder, depending on how the image load
 * for one URL ended. A failed load hides the image. A completed load shows the bitmap only if it
 * is non-null and the completed URI equals the URL given at construction; otherwise the image is
 * hidden, so a bitmap for a different URI is never shown in this holder.
 */
package com.beldetia.search.adapter;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class CoverLoadListener implements ImageUtils.ImageLoadListener {

    public final String url;
    public final SearchCommonVideoListAdapter.SearchCommonViewHolder holder;


    public CoverLoadListener(SearchCommonVideoListAdapter adapter, String url, SearchCommonVideoListAdapter.SearchCommonViewHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String url,View view,RefreshLayoutHelper failReason) {
        holder.imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && imageUri.equals(url)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(loadedImage);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

}
