/*
 * Places a sender's badge image into a chat text view once the image has loaded. The loaded bitmap
 * is rendered into a badge from the message's tag data, wrapped in an image span and laid over the
 * first character where a marker string occurs in the view's current text. When the tag has a user
 * id, that same character also gets a clickable span that opens the user's profile, unless the
 * controller has clicks disabled.
 */
package app.chat.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import app.core3.AppManager;
import app.feed2.ProfileInputView;
import app.home2.ProfileNavigator;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.payload.MessageContent2;
import app.ads.query.RefreshLayoutHelper;
import app.share3.WeakImageSpan;
import app.util.ActivityLauncher;
import app.widget.ClickableSpanMovementMethod;
import app.widget.LinkTouchTextView;

import com.app.immsg.msg.base.BaseContent.TagBean;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.melvono.controller.EllatiaChatMessageListController;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class NameLinkImageCallback implements ImageLoadListener {

    public final EllatiaChatMessageListController controller;
    /**
     * May be null; in that case only the image span is applied.
     */
    public final TagBean content;
    public final LinkTouchTextView textView;

    public NameLinkImageCallback(EllatiaChatMessageListController controller,
                                  TagBean content, LinkTouchTextView textView) {
        this.controller = controller;
        this.content = content;
        this.textView = textView;
    }

    /**
     * Runs when the loader delivers the bitmap and reads the view's text at that moment, so the
     * marker must already be in the text.
     */
    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        Context context = AppManager.getAppContext();
        Bitmap finalBitmap = ProfileInputView.renderBadge(
                MessageContent2.fromBaseContent(content), loadedImage);
        WeakImageSpan span = new WeakImageSpan(context, finalBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
        String text = textView.getText().toString();
        byte[] markBytes = {};
        byte[] markKey = {-123, 98};
        // XORs each byte of markBytes with the two-byte key in turn, with j wrapping back to 0
        // after every second byte.
        for (int i = 0, j = 0; i < markBytes.length; i++, j++) {
            if (j >= markKey.length) j = 0;
            markBytes[i] ^= markKey[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        String mark = new String(markBytes, charset);
        // Only the first occurrence is used; if the marker is absent, the view is left as it was.
        int indexOf = text.indexOf(mark);
        if (indexOf != -1) {
            // Any exception while building or applying the spans is caught and ignored, so a
            // failure leaves the earlier text in place.
            try {
                // Copies the current text with its spans, so the new spans are added on top of
                // existing ones.
                SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
                // The span covers exactly one character at the marker position.
                builder.setSpan(span, indexOf, indexOf + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (content != null && !TextUtils.isEmpty(content.userId)) {
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget) {
                            if (content != null && !TextUtils.isEmpty(content.userId)) {
                                // clickDisabled is read at tap time, so changing it on the
                                // controller also affects spans that are already shown.
                                if (!controller.clickDisabled) {
                                    ActivityHelper helper = SessionManager.getInstance().session;
                                    Objects.requireNonNull((ActivityLauncher) helper);
                                    ProfileNavigator.openProfile(controller.activity, content.userId, null, 21, false);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the character in the paint's link colour, with no underline.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    }, indexOf, indexOf + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Installed only when a clickable span was added, so the view passes taps on
                    // to it.
                    textView.setLinkTouchMovementMethod(new ClickableSpanMovementMethod());
                }
                textView.setAppText(builder);
            } catch (Exception e) {

            }
        }

    }

    /**
     * A failed load leaves the text without a badge.
     */
    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

    }
}
