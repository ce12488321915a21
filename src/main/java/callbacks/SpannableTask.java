/*
 * Holds four untyped fields whose meaning depends on which callback reads them, so one class
 * serves three roles. As a chat image callback it reads them as a message list controller, a
 * shared countdown, a text view and a list of content spans. The call that brings the count to
 * zero rebuilds the view's text with every span's image and click handler, then posts it. As an
 * image-ready listener it reads them as a banner adapter, target view, URL and banner item, and
 * loads the image on the main thread. As a completion listener it reads the login status bundle
 * with them: the token it holds becomes the current one and the callback hears the outcome.
 */
package callbacks;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import app.async.MainHandler;
import app.banner.BannerView;
import app.core3.AppManager;
import app.chat3.PaintFactory;
import app.share3.WeakImageSpan;
import app.runnable.DispatchRunnable;
import app.widget.LinkTouchTextView;
import app.widget.RetryImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.Profile;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.internal.Utility;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginMethodHandler;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class SpannableTask implements ImageUtils.ImageReadyListener, PlatformServiceClient.CompletedListener, ChatMessageListController.ImageLoadCallback {
    /**
     * Each field is cast where it is used. The object must be built with values of the types that
     * the invoked callback expects, or that callback throws ClassCastException.
     */
    public final Object controller;
    public final Object count;
    public final Object textView;
    public final Object items;

    /**
     * General constructor for the span and image-ready roles; values are stored in the order
     * given.
     */
    public SpannableTask(Object controller, Object count, Object textView, Object items) {
        this.controller = controller;
        this.count = count;
        this.textView = textView;
        this.items = items;
    }

    /**
     * The parameters are never read; all work comes from the fields. Only the call that brings the
     * shared counter to exactly zero does anything, so with a counter started at N the first N-1
     * calls return at once, and later calls push it below zero and also do nothing.
     */
    public void applySpans(boolean flag, String tag, ChatMessageListController.ContentSpan span) {
        ChatMessageListController controller = (ChatMessageListController) this.controller;
        AtomicInteger count = (AtomicInteger) this.count;
        LinkTouchTextView textView = (LinkTouchTextView) this.textView;
        ArrayList items = (ArrayList) this.items;
        String str = ChatMessageListController.PREFIX_TEXT;
        if (count.decrementAndGet() == 0) {
            CharSequence text = textView.getText();
            // Starts from the view's current text; each entry below replaces ssb with a new
            // builder and leaves the view untouched.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            for (int i = 0; i < items.size(); i++) {
                ChatMessageListController.ContentSpan contentSpan = (ChatMessageListController.ContentSpan) items.get(i);
                Bitmap bitmap;
                // Checked entries get their bitmap cropped into a circle; unchecked entries use
                // the bitmap as it is.
                if (contentSpan.checked) {
                    bitmap = contentSpan.bitmap;
                    int flags = LMBitmapHelper.DEFAULT_FLAGS;
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // A missing or zero-sized bitmap is passed on unchanged.
                        if (width > 0 && height > 0) {
                            // crop the centre square into a circle
                            int min = Math.min(width, height);
                            Bitmap circle = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(circle);
                            Paint paint = PaintFactory.createPaint(true);
                            // The integer division happens before the float conversion, so an odd
                            // side of 101 gives radius 50, not 50.5.
                            float radius = min / 2;
                            canvas.drawCircle(radius, radius, radius, paint);
                            // SRC_IN keeps the source bitmap only where the circle was already
                            // drawn, so everything outside the circle stays transparent.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            // Negative offsets centre the crop. For example, a 300x200 bitmap has
                            // min 200 and is drawn at x -50, y 0, so its middle 200x200 fills the
                            // square.
                            canvas.drawBitmap(bitmap, -((width - min) / 2), -((height - min) / 2), paint);
                            bitmap = circle;
                        }
                    }
                } else {
                    bitmap = contentSpan.bitmap;
                }
                // Entries labelled CONFIG_KEY or "\b " are tested against a suffix built at run
                // time. On a match, the whole builder goes to the controller's cache holder and
                // the generic handling below is skipped.
                if (TextUtils.equals(ChatMessageListController.CONFIG_KEY, contentSpan.label) || TextUtils.equals("\b ", contentSpan.label)) {
                    String spanText = contentSpan.text;
                    byte[] suffix = {120, -43, 109, -64};
                    byte[] key = {15, -80};
                    // XORs each byte with the repeating two-byte key to produce the suffix
                    // compared below.
                    for (int k = 0; k < suffix.length; k++) {
                        suffix[k] ^= key[k % key.length];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    if (spanText.endsWith(new String(suffix, charset))) {
                        // The cache holder's result becomes the builder for all remaining entries.
                        ssb = controller.cacheHolder.buildSpanFromFile(textView, ssb, contentSpan.file, bitmap, contentSpan.label, contentSpan.clickSpan);
                        continue;
                    }
                }
                String tag3 = contentSpan.label;
                ClickableSpan span4 = contentSpan.clickSpan;
                // Needs a non-empty label and non-empty view text; otherwise the entry adds
                // nothing.
                if (!TextUtils.isEmpty(tag3) && !TextUtils.isEmpty(textView.getText())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(ssb);
                    // Only the first occurrence of the label is covered. If the label is absent,
                    // indexOf gives -1 and the check below skips the entry, so end is only used
                    // when the start is valid.
                    int v10 = builder.toString().indexOf(tag3);
                    int end = tag3.length() + v10;
                    // A missing or recycled bitmap also skips the entry, so a click span is never
                    // attached without its image.
                    if (v10 >= 0 && bitmap != null && !bitmap.isRecycled()) {
                        Application application = AppManager.application;
                        WeakImageSpan weakImageSpan = new WeakImageSpan(application, bitmap, 0);
                        // INCLUSIVE_EXCLUSIVE makes the span grow with text inserted at its start
                        // but not at its end. For example, a 3-character label found at 5 covers
                        // offsets 5 to 8.
                        builder.setSpan(weakImageSpan, v10, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (span4 != null) {
                            builder.setSpan(span4, v10, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        ssb = builder;
                    }
                }
            }
            // The finished text is not set here but handed to a DispatchRunnable with code 4,
            // posted through MainHandler.
            MainHandler.post2(new DispatchRunnable(textView, ssb, 4));
        }
    }

    @Override
    public void onImageReady(boolean paramBoolean) {
        BannerView.BannerAdapter adapter = (BannerView.BannerAdapter) this.controller;
        RetryImageView receiver = (RetryImageView) this.count;
        String url = (String) this.textView;
        BannerItem item = (BannerItem) this.items;

        if (Looper.getMainLooper() == Looper.myLooper()) {
            BannerView.applyDynamicImage(adapter.banner, receiver, url, item.getUrl(), paramBoolean);
        } else {
            AsyncActionTask task = new AsyncActionTask(adapter, receiver, url, item, paramBoolean);
            MainHandler.post2(task);
        }
    }

    /**
     * Login constructor: it fills the fields in a different mapping, with the widget type in
     * textView, the logger in controller, the callback in count and the string in items. completed
     * reads them back the same way.
     */
    public SpannableTask(String widgetType, LoginLogger logger, LoginStatusCallback callback, String str) {
        this.textView = widgetType;
        this.controller = logger;
        this.count = callback;
        this.items = str;
    }

    @Override
    public void completed(Bundle b) {
        // Reads the login status result as the served LoginManager does; these casts fail if the
        // object was built with the general constructor.
        String loggerRef = (String) textView;
        LoginLogger logger = (LoginLogger) controller;
        LoginStatusCallback callback = (LoginStatusCallback) count;
        String applicationId = (String) items;
        if (b == null) {
            logger.logLoginStatusFailure(loggerRef);
            callback.onFailure();
            return;
        }
        String errorType = b.getString(NativeProtocol.STATUS_ERROR_TYPE);
        if (errorType != null) {
            FacebookException error = new FacebookException(errorType + ": " + b.getString(NativeProtocol.STATUS_ERROR_DESCRIPTION));
            logger.logLoginStatusError(loggerRef, error);
            callback.onError(error);
            return;
        }
        String token = b.getString(NativeProtocol.EXTRA_ACCESS_TOKEN);
        Date expires = Utility.getBundleLongAsDate(b, NativeProtocol.EXTRA_EXPIRES_SECONDS_SINCE_EPOCH, new Date(0));
        ArrayList<String> permissions = b.getStringArrayList(NativeProtocol.EXTRA_PERMISSIONS);
        String signedRequest = b.getString(NativeProtocol.RESULT_ARGS_SIGNED_REQUEST);
        String graphDomain = b.getString(NativeProtocol.RESULT_ARGS_GRAPH_DOMAIN);
        Date dataAccessExpires = Utility.getBundleLongAsDate(b, NativeProtocol.EXTRA_DATA_ACCESS_EXPIRATION_TIME, new Date(0));
        String userId = TextUtils.isEmpty(signedRequest) ? null : LoginMethodHandler.Companion.getUserIDFromSignedRequest(signedRequest);
        if (TextUtils.isEmpty(token) || permissions == null || permissions.isEmpty() || TextUtils.isEmpty(userId)) {
            logger.logLoginStatusFailure(loggerRef);
            callback.onFailure();
            return;
        }
        AccessToken accessToken = new AccessToken(token, applicationId, userId, permissions, null, null, null,
                expires, null, dataAccessExpires, graphDomain);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.fetchProfileForCurrentAccessToken();
        logger.logLoginStatusSuccess(loggerRef);
        callback.onCompleted(accessToken);
    }
}
