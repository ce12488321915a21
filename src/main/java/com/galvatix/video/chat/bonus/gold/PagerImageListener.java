/*
 * Handles the image-load callback for one pager card. On success it clears the image view's
 * background and shows the bitmap; on failure, or when the bitmap is null, it restores the default
 * bvb drawable, the same one onBindViewHolder sets before loading.
 */
package com.galvatix.video.chat.bonus.gold;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;

import app.res.ResourceProvider;

public class PagerImageListener
implements ImageUtils.ImageLoadListener {
    public final BoxRewardGoldDialog.MyPagerAdapter adapter;
    public final BoxRewardGoldDialog.MyPagerAdapter.ViewHolder holder;

    public PagerImageListener(BoxRewardGoldDialog.MyPagerAdapter myPagerAdapter, BoxRewardGoldDialog.MyPagerAdapter.ViewHolder viewHolder) {
        this.adapter = myPagerAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onLoadingFailed(String url, View view, RefreshLayoutHelper failReason) {
        // Writes to the holder's image view; if the holder has since been bound to another card,
        // that card's image is replaced.
        AppCompatImageView imageView = this.holder.imageView;
        if (imageView != null) {
            imageView.setImageDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.bvb));
        }
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        AppCompatImageView imageView = this.holder.imageView;
        if (imageView != null) {
            // The background is cleared only on the success path; on failure the background is
            // left as it was.
            imageView.setBackgroundResource(0);
            if (bitmap != null) {
                this.holder.imageView.setImageBitmap(bitmap);
            } else {
                this.holder.imageView.setImageDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.bvb));
            }
        }
    }
}
