/*
 * When a bitmap finishes loading, puts it into the TextView at the first pair of spaces. The
 * current text, spans included, is copied into a SpannableStringBuilder, and an image span covers
 * the first space of the pair. Failed loads leave the view unchanged.
 */
package app.chat.message2;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.share3.WeakImageSpan;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;

public class TextViewImageCallback implements ImageUtils.ImageLoadListener {

    public final TextView textView;

    public TextViewImageCallback(ChatMessageListController controller, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, RefreshLayoutHelper reason) {

    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        WeakImageSpan imgSpan = new WeakImageSpan(AppManager.application.getApplicationContext(), bitmap, 1);
        // For example, "A  B" gives index 1, so the image replaces the character at 1 and the
        // space at 2 stays; with no double space, -1 skips the update.
        int index = textView.getText().toString().indexOf("  ");
        if (index != -1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
            builder.setSpan(imgSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The new builder keeps the earlier spans and adds the image span.
            textView.setText(builder);
        }
    }

}
