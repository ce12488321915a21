/*
 * Fills a placeholder range of a spannable string with an icon once an image load ends. A
 * successful load uses the loaded bitmap and a failed one uses a bundled drawable. Either bitmap
 * is scaled to a square of iconSize pixels and wrapped in a WeakImageSpan over [start, end). The
 * text view is then refreshed on the UI thread with the same builder.
 */
package app.overlay2;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.countdown.MarqueeView;
import app.share3.WeakImageSpan;

public class ImageSpanLoader implements ImageUtils.ImageLoadListener {
    public final int iconSize;
    public final SpannableStringBuilder builder;
    public final int start;
    public final int end;
    public final TextView textView;

    public ImageSpanLoader(MarqueeView marqueeView, int i2, SpannableStringBuilder spannableStringBuilder, int i3, int i4, TextView textView) {
        this.iconSize = i2;
        this.builder = spannableStringBuilder;
        this.start = i3;
        this.end = i4;
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int i2 = this.iconSize;
            // A null bitmap leaves the range without a span and the text unchanged. Passing filter
            // true to createScaledBitmap smooths the resize.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, i2, i2, true);
            WeakImageSpan weakImageSpan2 = new WeakImageSpan(AppManager.application, createScaledBitmap, 0);
            // 17 is SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start joins the span and text
            // inserted at end does not.
            this.builder.setSpan(weakImageSpan2, this.start, this.end, 17);
            MainHandler.runOnUiThread(new SpanTextUpdater(this.textView, this.builder, 0));
        }
    }

    @Override
    public void onLoadingFailed(String str, View view, RefreshLayoutHelper failReason) {
        // If the fallback resource cannot be decoded either, no span is set and the text is not
        // refreshed.
        Bitmap resId = LMBitmapHelper.decodeResource(R.drawable.bql);
        if (resId != null) {
            int i2 = this.iconSize;
            Bitmap defaultBitmap2 = Bitmap.createScaledBitmap(resId, i2, i2, true);
            WeakImageSpan weakImageSpan2 = new WeakImageSpan(AppManager.application, defaultBitmap2, 0);
            this.builder.setSpan(weakImageSpan2, this.start, this.end, 17);
            MainHandler.runOnUiThread(new SpanTextUpdaterPlaceholder(this.textView, this.builder, 0));
        }
    }
}
