/*
 * When an image finishes loading, wraps the bitmap in a WeakImageSpan over the start-to-end range
 * of the dialog's SpannableStringBuilder. It then sets that builder as the action button's text,
 * all inside a Runnable posted to MainHandler. Nothing happens when loading starts.
 */
package app.feed2;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.share3.WeakImageSpan;

import com.beldetia.live.utils.classload.ImageUtils;

public class SpanImageCallback implements ImageUtils.ImageLoadListener {

    public final int start;
    public final int end;
    public final SpannableStringBuilder builder;
    public final GroupInviteDialog groupInviteDialog;

    public SpanImageCallback(GroupInviteDialog groupInviteDialog, SpannableStringBuilder builder, int i, int i2) {
        this.groupInviteDialog = groupInviteDialog;
        this.builder = builder;
        this.start = i;
        this.end = i2;
    }

    @Override
    public void onLoadStarted(String str, View view, RefreshLayoutHelper animatedGifHelper) {

    }

    @Override
    public void onLoadComplete(String str, View view, final Bitmap bitmap) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                WeakImageSpan imageSpan = new WeakImageSpan(AppManager.application, bitmap, 0);
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start joins the
                // span while text inserted at end does not.
                builder.setSpan(imageSpan, start, end, 17);
                // The same builder instance is set again, so the button shows the span just added.
                groupInviteDialog.actionButton.setText(builder);
            }
        });
    }
}
