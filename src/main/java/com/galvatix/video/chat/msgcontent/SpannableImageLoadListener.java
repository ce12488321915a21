/*
 * Replaces a marker character in a chat message's text with a badge image once the image loads.
 * The bitmap and the tag data are rendered into a badge, wrapped in a WeakImageSpan and set over
 * the first occurrence of a marker string. When the tag has a url, that character also becomes a
 * link. The link opens the url only for viewers who are neither the host nor muted. A failed load
 * changes nothing.
 */
package com.galvatix.video.chat.msgcontent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core3.AppManager;
import app.feed2.ProfileInputView;
import app.util.ActivityLauncher;
import livechat.ChatPresenterActionListener;
import app.ads.query.RefreshLayoutHelper;
import app.payload.MessageContent2;
import app.home2.ProfileNavigator;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.share3.WeakImageSpan;
import app.widget.ClickableSpanMovementMethod;
import app.widget.LinkTouchTextView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.classload.ImageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class SpannableImageLoadListener implements ImageUtils.ImageLoadListener {
    public final ChatMessageListController controller;
    public final BaseContent.TagBean tagBean;
    public final LinkTouchTextView textView;

    public SpannableImageLoadListener(ChatMessageListController chatMessageListController, BaseContent.TagBean tagBean, LinkTouchTextView linkTouchTextView) {
        this.controller = chatMessageListController;
        this.tagBean = tagBean;
        this.textView = linkTouchTextView;
    }

    @Override
    public void onLoadingFailed(String str, View view, RefreshLayoutHelper refreshLayoutHelper) {
    }

    @Override
    public void onImageLoaded(String str, View view, Bitmap bitmap) {
        // The span is built before looking for the marker, so it is created even when the marker
        // is absent.
        WeakImageSpan weakImageSpan = new WeakImageSpan(AppManager.getAppContext(), ProfileInputView.renderBadge(MessageContent2.fromBaseContent(this.tagBean), bitmap), 1);
        String charSequence = this.textView.getText().toString();
        // The marker string is rebuilt by XOR with a two-byte key, where byte i uses key[i % 2].
        byte[] bArr = new byte[]{109, 115, -27, 16};
        byte[] bArr2 = new byte[]{101, -112};
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte) (bArr[i] ^ bArr2[i % bArr2.length]);
        }
        Charset charset = StandardCharsets.UTF_8;
        // Only the first occurrence is used; if there is none, the text is left untouched.
        int indexOf = charSequence.indexOf(new String(bArr, charset));
        if (indexOf != -1) {
            CharSequence text = this.textView.getText();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // The image covers one character starting at the marker, for example 5 to 6 when
            // indexOf returns 5. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            spannableStringBuilder.setSpan(weakImageSpan, indexOf, indexOf + 1, 17);
            // The click span is added only when the url is non-empty, and the same test runs again
            // at click time.
            if (!(this.tagBean == null || TextUtils.isEmpty(this.tagBean.url))) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        boolean isMuted = false;
                        // Mute state is read from the presenter only when an action callback
                        // exists; without one the viewer counts as not muted.
                        if (SpannableImageLoadListener.this.controller.actionCallback != null) {
                            isMuted = ((ChatPresenterActionListener) SpannableImageLoadListener.this.controller.actionCallback).presenter.isMuted();
                        }
                        BaseContent.TagBean tagBean = SpannableImageLoadListener.this.tagBean;
                        // Hosts and muted viewers get no navigation, but the click is still
                        // tracked on both paths.
                        if (tagBean != null && !TextUtils.isEmpty(tagBean.url) && !SpannableImageLoadListener.this.controller.isHost && !isMuted) {
                            ActivityHelper activityHelper = SessionManager.getInstance().session;
                            Activity activity = SpannableImageLoadListener.this.controller.activity;
                            String url = SpannableImageLoadListener.this.tagBean.url;
                            // requireNonNull throws if the session has no helper, even though the
                            // url is then opened as a profile through ProfileNavigator.
                            Objects.requireNonNull((ActivityLauncher) activityHelper);
                            // Opens the url with the controller's activity, a null third argument,
                            // the value 21 and false.
                            ProfileNavigator.openProfile(activity, url, null, 21, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // Draws the span in the paint's link color with no underline.
                        textPaint.setColor(textPaint.linkColor);
                        textPaint.setUnderlineText(false);
                    }
                }, indexOf, indexOf + 1, 17);
                // Installed only when a click span was added, so that touches on the text reach
                // the span.
                this.textView.setLinkTouchMovementMethod(new ClickableSpanMovementMethod());
            }
            // The rebuilt text replaces the view's text only when the marker was found.
            this.textView.setAppText(spannableStringBuilder);
        }
    }
}
