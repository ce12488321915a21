/*
 * Image-load listener that inserts an emoji bitmap into a SpannableStringBuilder between start and
 * end, then refreshes a TextView on the UI thread. A loaded bitmap is scaled to size dp square. On
 * fallback, the bql drawable is scaled the same way instead. Each path sets a WeakImageSpan and
 * posts its own updater to apply the builder to the view.
 */
package app.popup3;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.follow3.MessageFlipper;
import app.overlay2.SpanTextUpdater;
import app.overlay2.SpanTextUpdaterPlaceholder;
import app.share3.WeakImageSpan;
import app.util3.ScreenUtils;

/**
 * 表情图片加载监听器：在文本中插入表情图片 span
 */
public class ImageLoadSpanner implements ImageLoadListener {

    public final int size;
    public final SpannableStringBuilder builder;
    public final int start;
    public final int end;
    public final TextView view;

    /**
     * The flipper argument is not stored; only the span target and view are kept.
     */
    public ImageLoadSpanner(MessageFlipper flipper, int size, SpannableStringBuilder builder, int start, int end, TextView view) {
        this.size = size;
        this.builder = builder;
        this.start = start;
        this.end = end;
        this.view = view;
    }

    @Override
    public void onImageFallback(String url, View view, RefreshLayoutHelper reason) {
        Bitmap rawBitmap = LMBitmapHelper.decodeBitmap(R.drawable.bql);
        if (rawBitmap != null) {
            // Both sides use the same rounded pixel size, so the result is square regardless of
            // the source's aspect ratio.
            Bitmap bitmap = Bitmap.createScaledBitmap(rawBitmap, ScreenUtils.dpToPixelsRounded(size), ScreenUtils.dpToPixelsRounded(size), true);
            WeakImageSpan imageSpan = new WeakImageSpan(AppManager.application, bitmap, 0);
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The builder is shared, so this mutates the
            // caller's text.
            builder.setSpan(imageSpan, start, end, 17);
            // The update goes through MainHandler.runOnUiThread, so the view is only touched on
            // the UI thread.
            MainHandler.runOnUiThread(new SpanTextUpdaterPlaceholder(this.view, builder, 1));
        }
    }

    @Override
    public void onImageLoaded(String url, View view, Bitmap bitmap) {
        // A null bitmap leaves the text unchanged.
        if (bitmap != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, ScreenUtils.dpToPixelsRounded(size), ScreenUtils.dpToPixelsRounded(size), true);
            WeakImageSpan imageSpan = new WeakImageSpan(AppManager.application, scaledBitmap, 0);
            builder.setSpan(imageSpan, start, end, 17);
            MainHandler.runOnUiThread(new SpanTextUpdater(this.view, builder, 1));
        }
    }
}
