/*
 * Image-load callback for a result dialog's image view. On success it shows the loaded bitmap. On
 * failure, or when the bitmap is null, it shows the bundled bvb fallback drawable.
 */
package app.treasure2;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.widget.BitmapGuardImageView;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.bonus.gold.BoxActiveResultDialog;
import com.plusme.live.R;

import app.res.ResourceProvider;

public class DialogImageLoadListener implements ImageUtils.ImageLoadListener {
    public final BoxActiveResultDialog dialog;
    public final BitmapGuardImageView imageView;

    public DialogImageLoadListener(BoxActiveResultDialog dialog, BitmapGuardImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    /**
     * A null imageView makes both callbacks do nothing.
     */
    @Override
    public void onLoadFailed(String s, View view, RefreshLayoutHelper refreshLayoutHelper) {
        if(imageView != null) {
            imageView.setImageDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.bvb));
        }
    }

    @Override
    public void onLoadComplete(String s, View view, Bitmap bitmap) {
        if (imageView != null) {
            // Clearing the background resource leaves only the loaded image or the fallback
            // visible.
            imageView.setBackgroundResource(0);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.bvb));
            }
        }
    }
}
