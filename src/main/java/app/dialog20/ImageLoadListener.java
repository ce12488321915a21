/*
 * Handles the result of an image load for a PromptDialog. When the load succeeds with a usable
 * bitmap, the bitmap goes through LMBitmapHelper.m with 0.25F, then through LMBitmapHelper.t with
 * 8 and true, and the result is shown on the holder's firstButton. When the load fails, or the
 * bitmap cannot be used, PromptDialog.sendPackageReport is called with the holder. Both paths rely
 * on the holder passed to the constructor.
 */
package app.dialog20;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final PromptDialog holder;

    public ImageLoadListener(PromptDialog holder) { this.holder = holder; }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        String tag = PromptDialog.TAG;
        byte[] encoded = {85, -90, 118, -89, 91, -84, 83, -90, 93, -114, 91, -95, 86, -83, 94, -28, 26, -67, 72, -95, 0, -24};
        byte[] key = {58, -56};
        for (int i = 0, j = 0; i < encoded.length; ++i, ++j) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[j]);
        }
        new String(encoded, StandardCharsets.UTF_8);
        byte[] encoded2 = {-23, 28, -93, 93, -84, 80, -105, 89, -92, 79, -86, 82, -1, 28};
        byte[] key2 = {-59, 60};
        for (int i = 0, j = 0; i < encoded2.length; ++i, ++j) {
            if (j >= key2.length) {
                j = 0;
            }
            encoded2[i] = (byte) (encoded2[i] ^ key2[j]);
        }
        new String(encoded2, StandardCharsets.UTF_8);
        Objects.toString(failReason);
        // Every failure, whatever failReason holds, ends in this report.
        PromptDialog.sendPackageReport(holder);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        // A bitmap is usable only if it is non-null, not recycled and at least 1x1 pixels. A
        // recycled bitmap or a 0-width one is never handed to the helper.
        if (loadedBitmap != null && !loadedBitmap.isRecycled() && loadedBitmap.getWidth() > 0 && loadedBitmap.getHeight() > 0) {
            Bitmap scaleBitmap = LMBitmapHelper.m(loadedBitmap, 0.25F);
            scaleBitmap = LMBitmapHelper.t(scaleBitmap, 8, true);
            holder.firstButton.setImageBitmap(scaleBitmap);
        } else {
            // An unusable bitmap sends the same report as a failed load, so callers cannot tell
            // the two apart.
            PromptDialog.sendPackageReport(holder);
        }
    }
}
