/*
 * Image-load listener for a PromptDialog. It passes a usable bitmap through LMBitmapHelper.m
 * (0.25F) and then t (8, true), and sets the result on holder.firstButton. Unlike
 * ImageLoadListener, it ignores failures and unusable bitmaps and leaves the button unchanged.
 */
package app.dialog20;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class BlurImageCallback implements ImageUtils.ImageLoadListener {
    public final PromptDialog holder;

    public BlurImageCallback(PromptDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (loadedBitmap != null && !loadedBitmap.isRecycled() && loadedBitmap.getWidth() > 0 && loadedBitmap.getHeight() > 0) {
            Bitmap scaleBitmap = LMBitmapHelper.m(loadedBitmap, 0.25F);
            scaleBitmap = LMBitmapHelper.t(scaleBitmap, 8, true);
            holder.firstButton.setImageBitmap(scaleBitmap);
        }
    }
}
