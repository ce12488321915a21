/*
 * Image load listener for ShapeImageView's badge. A loaded bitmap becomes the owner's
 * labelDrawable without a redraw request. A failure posts a RetryTask on the owner one second
 * later, which repeats loadWithRetry with the same text and label.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class LoadCallback implements ImageUtils.ImageLoadListener {
    public final ShapeImageView owner;
    public final int retries;
    public final String text;
    public final String label;

    public LoadCallback(ShapeImageView owner, int retries, String text, String label) {
        this.owner = owner;
        this.retries = retries;
        this.text = text;
        this.label = label;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        // The delay runs through the view's own queue; the retry count is lowered in RetryTask,
        // not here.
        owner.postDelayed(new RetryTask(this), 1000L);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.setLabelBitmap(new BitmapDrawable(owner.getContext().getResources(), loadedImage));
    }
}
