/*
 * Shows a decoded bitmap in the image view of the BitmapLoadTask that produced it. BitmapLoadTask
 * posts it to the main handler. When decoding gave null, a placeholder drawable is shown instead.
 */
package app.gallery2;

import android.graphics.Bitmap;

import app.widget.ShapeImageView;

import com.plusme.live.R;

public class BitmapApplyTask implements Runnable {

    public final Bitmap bitmap;
    public final BitmapLoadTask loadTask;

    public BitmapApplyTask(BitmapLoadTask loadTask, Bitmap bitmap) {
        super();
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            loadTask.imageView.setImageBitmap(bitmap);
        } else {
            ShapeImageView imageView = loadTask.imageView;
            int resId = R.drawable.bsq;
            imageView.setImageResource(resId);
        }
    }
}
