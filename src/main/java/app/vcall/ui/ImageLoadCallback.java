/*
 * Puts a loaded avatar bitmap on a seat's view by posting to the holder's main handler. When the
 * bitmap is null it uses drawable uk instead, and a failed load changes nothing.
 */
package app.vcall.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.audience.BeamSeatView;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final BeamSeatView holder;

    public ImageLoadCallback(BeamSeatView holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        holder.mainHandler.post(() -> {
            if (bitmap != null) {
                holder.headImage.setImageBitmap(bitmap);
            } else {
                holder.headImage.setImageResource(R.drawable.uk);
            }
        });
    }

    /**
     * The view keeps whatever image it already had.
     */
    @Override
    public void onLoadFailed(String url, View view, RefreshLayoutHelper reason) {
    }
}
