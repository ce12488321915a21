/*
 * Drives the secondary label image of a video label card from an image load: both callbacks post
 * through MainHandler.post2, then hide the label or show a scaled copy of the bitmap sized from
 * the screen width.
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

public class VideoLabelImageListener implements ImageUtils.ImageLoadListener {
    public final VideoLabelCard.VideoFeatureCardHolder holder;

    public VideoLabelImageListener(VideoLabelCard card, VideoLabelCard.VideoFeatureCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String uri, View view, RefreshLayoutHelper failReason) {
        MainHandler.post2(new Runnable() {
            public void run() {
                holder.secondaryLabel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadComplete(String uri, View view, final Bitmap image) {
        MainHandler.post2(new Runnable() {
            public void run() {
                // Null or recycled bitmaps are skipped because a recycled bitmap cannot be drawn
                // or scaled; the label then keeps its current state.
                if (image != null && !image.isRecycled()) {
                    holder.secondaryLabel.setVisibility(View.VISIBLE);
                    AppManager.getAppContext();
                    // Target is two thirds of half the screen width in integer maths: a 720-pixel
                    // screen gives 360, then 360 * 2 / 3 = 240.
                    int mScreenWidth = ScreenUtils.displayMetrics.widthPixels;
                    int mWidth = mScreenWidth / 2;
                    Bitmap bitmap = LMBitmapHelper.scaleBitmap(image, mWidth * 2 / 3);
                    // A null result from scaling leaves the now-visible label showing its previous
                    // image.
                    if (bitmap != null) {
                        holder.secondaryLabel.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }
}
