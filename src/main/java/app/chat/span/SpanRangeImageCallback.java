/*
 * Applies a loaded image to a fixed character range of a prepared SpannableStringBuilder and then
 * shows that builder in the text view. It does no text search, unlike the space-based callbacks;
 * the caller sets start and end in advance.
 */
package app.chat.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.share3.WeakImageSpan;

import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.controller.EllatiaChatMessageListController;

public class SpanRangeImageCallback implements ImageLoadListener {

    /**
     * Changed in place, so spans that earlier callbacks set on the same builder are kept.
     */
    public final SpannableStringBuilder builder;
    public final int start;
    public final int end;
    public final LMTextView textView;

    public SpanRangeImageCallback(EllatiaChatMessageListController controller, SpannableStringBuilder builder,
                                   int start, int end, LMTextView textView) {
        this.builder = builder;
        this.start = start;
        this.end = end;
        this.textView = textView;
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        Context context = AppManager.application;
        // Aligned to the bottom of the line rather than to the baseline.
        WeakImageSpan span = new WeakImageSpan(context, loadedImage, DynamicDrawableSpan.ALIGN_BOTTOM);
        // start and end must lie within the builder's length and start must not exceed end, or
        // setSpan throws IndexOutOfBoundsException.
        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setAppText(builder);
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

    }
}
