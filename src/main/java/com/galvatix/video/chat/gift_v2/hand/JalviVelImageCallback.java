/*
 * Receives the result of one image load and delivers the bitmap, or null on failure, to an
 * optional consumer on the business's main handler.
 */
package com.galvatix.video.chat.gift_v2.hand;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.util.Consumer;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class JalviVelImageCallback implements ImageUtils.ImageLoadListener {
    public final JalviVelBusiness business;
    public final String key;
    public final Consumer callback;

    public JalviVelImageCallback(JalviVelBusiness business, String key, Consumer callback) {
        this.business = business;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(String s, View view, RefreshLayoutHelper failReason) {
        business.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Failure is reported as null, and the fail reason is not passed on, so consumers
                // must treat null as a failed load.
                if (callback != null) {
                    callback.accept(null);
                }
            }
        });
    }

    @Override
    public void onLoadComplete(String s, View view, Bitmap bitmap) {
        business.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cache is filled on the posted runnable before the consumer runs, so a
                // consumer reading bitmapCache for this key sees the new entry.
                business.bitmapCache.put(key, bitmap);
                if (callback != null) {
                    callback.accept(bitmap);
                }
            }
        });
    }
}
