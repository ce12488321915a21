/*
 * Takes a bitmap loaded in the background and forces it to a square of the requested size. It then
 * places the bitmap as an image span over a fixed character range of a shared hint text and pushes
 * the text back into the view.
 */
package app.live.giftbanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;
import app.share3.WeakImageSpan;
import app.core3.AppManager;

public class SpanImageTarget implements ImageUtils.ImageLoadCallback {
    public final int size;
    public final SpannableStringBuilder text;
    public final int start;
    public final int end;
    public final TextView targetView;

    public SpanImageTarget(GiftBannerController controller, int size, SpannableStringBuilder text, int start, int end, TextView targetView) {
        this.size = size;
        this.text = text;
        this.start = start;
        this.end = end;
        this.targetView = targetView;
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        int size = this.size;
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();

        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, a 30×20
        // bitmap with size 15 gets factors 0.5 and 0.75 and comes out 15×15.
        if (width != size || height != size) {
            float scaleWidth = ((float) size) / width;
            float scaleHeight = ((float) size) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
        }

        WeakImageSpan span = new WeakImageSpan(AppManager.application, loadedImage, 0);
        // The span covers start up to end, not including end. setText is called again so the view
        // picks up the new span.
        text.setSpan(span, this.start, this.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.targetView.setText(text);
    }

    @Override
    public void onLoadingFailed(String url, View view, RefreshLayoutHelper fail) {
    }
}
