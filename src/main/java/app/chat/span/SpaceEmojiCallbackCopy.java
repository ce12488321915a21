/*
 * Shows a loaded image in a TextView by covering one character, the first of the first two-space
 * run in its current text, with an image span. The rest of the text is left unchanged.
 */
package app.chat.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.share3.WeakImageSpan;

import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.melvono.controller.EllatiaChatMessageListController;

//图片
public class SpaceEmojiCallbackCopy implements ImageLoadListener {

    /**
     * Only this view is stored; the controller argument is ignored.
     */
    public final TextView textView;

    public SpaceEmojiCallbackCopy(EllatiaChatMessageListController controller, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        Context context = AppManager.application.getApplicationContext();
        WeakImageSpan span = new WeakImageSpan(context, loadedImage, DynamicDrawableSpan.ALIGN_BASELINE);
        String text = textView.getText().toString();
        String stringB = "  ";
        // With no two-space run the method does nothing. For "a  b" the match is at 1, and only
        // character 1 is replaced by the image.
        int indexOf = text.indexOf(stringB);
        if (indexOf != -1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
            int spanLen = 1;
            // The span expands over text inserted at its start, not at its end.
            builder.setSpan(span, indexOf, indexOf + spanLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * On failure nothing is drawn, so the spaces remain.
     */
    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

    }
}
