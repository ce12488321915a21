/*
 * Image load callback for a video banner. It hides the holder's preview image when loading starts
 * and shows a scaled copy once the bitmap arrives. Both view updates are posted through
 * MainHandler.post2 rather than applied in the callback itself.
 */
package com.beldetia.widget.banner.video;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.util3.ScreenUtils;

public class BannerImageLoadListener implements ImageUtils.ImageLoadListener {

    public final BannerVideoHolder holder;

    public BannerImageLoadListener(BannerVideoHolder owner, BannerVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, RefreshLayoutHelper refreshLayoutHelper) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                holder.previewImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // A null or recycled bitmap leaves the preview hidden from onLoadingStarted.
                if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                    holder.previewImage.setVisibility(View.VISIBLE);
                    AppManager.getAppContext();
                    int halfScreenWidth = ScreenUtils.displayMetrics.widthPixels / 2;
                    // The target height is two thirds of half the screen width; for example, 1080
                    // px wide gives 540 and then 360. If scaleBitmap returns null, the view stays
                    // visible but keeps its old image.
                    final int height = 2 * halfScreenWidth / 3;
                    Bitmap scaledBitmap = LMBitmapHelper.scaleBitmap(loadedBitmap, height);
                    if (scaledBitmap != null) {
                        holder.previewImage.setImageBitmap(scaledBitmap);
                    }
                }
            }
        });
    }
}
