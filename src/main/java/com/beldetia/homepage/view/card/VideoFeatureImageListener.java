/*
 * Drives the top-left icon of a video feature card from an image load: both callbacks post their
 * work through MainHandler.post2, then either hide the icon or show a copy of the loaded bitmap
 * scaled to a size taken from the screen width.
 */
package com.beldetia.homepage.view.card;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;

public class VideoFeatureImageListener implements ImageUtils.ImageLoadListener {
    public final VideoFeatureCard.VideoFeatureCardHolder holder;

    public VideoFeatureImageListener(VideoFeatureCard card, VideoFeatureCard.VideoFeatureCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String uri, View view, RefreshLayoutHelper failReason) {
        MainHandler.post2(new Runnable() {
            public void run() {
                holder.topLeftIcon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadComplete(String uri, View view, final Bitmap image) {
        MainHandler.post2(new Runnable() {
            public void run() {
                // Android cannot draw or scale a recycled bitmap, so one is skipped; for null or
                // recycled input the icon keeps its current visibility and image.
                if (image != null && !image.isRecycled()) {
                    holder.topLeftIcon.setVisibility(View.VISIBLE);
                    AppManager.getAppContext();
                    // Integer arithmetic on the screen width: 1080 pixels gives 540, then 540 * 2
                    // / 3 = 360 is passed to scaleBitmap.
                    int mScreenWidth = ScreenUtils.displayMetrics.widthPixels;
                    int mWidth = mScreenWidth / 2;
                    Bitmap bitmap = LMBitmapHelper.scaleBitmap(image, mWidth * 2 / 3);
                    // If scaling returns null, the icon has already been made visible and keeps
                    // whatever image it had.
                    if (bitmap != null) {
                        holder.topLeftIcon.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }
}
