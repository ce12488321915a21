/*
 * An image-load listener that places a loaded bitmap over a fixed range of an existing
 * SpannableStringBuilder and then pushes that builder back into an LMTextView. The caller supplies
 * start and end, which must still lie within the builder's length when the image arrives. A failed
 * load is ignored, so the text stays as it was.
 */
package app.chat.message2;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.share3.WeakImageSpan;

import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;

public class SpannedImageCallback implements ImageUtils.ImageLoadListener {
    public final SpannableStringBuilder builder;
    public final LMTextView textView;
    public final int start;
    public final int end;

    public SpannedImageCallback(
            ChatMessageListController controller,
            SpannableStringBuilder builder,
            int start,
            int end,
            LMTextView textView) {
        this.builder = builder;
        this.start = start;
        this.end = end;
        this.textView = textView;
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, RefreshLayoutHelper reason) {

    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        WeakImageSpan imgSpan = new WeakImageSpan(AppManager.application, bitmap, 0);
        // With INCLUSIVE_EXCLUSIVE, text inserted at start joins the span and text inserted at end
        // does not. For example, start 3 and end 4 draw the image over the character at index 3.
        builder.setSpan(imgSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same builder is set again so that the view shows the new span.
        textView.setAppText(builder);
    }

}
