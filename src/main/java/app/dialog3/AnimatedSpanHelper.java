/*
 * Covers the first occurrence of a source string in a text builder with an image span, plus an
 * optional click span, and posts follow-up work tied to the text view to the main handler.
 * buildSpanFromFile opens a WebP file as an AnimatedDrawable2 and delegates to buildSpan. A null
 * file, a null bitmap or any failure there returns the original builder.
 */
package app.dialog3;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.async.MainHandler;
import app.core3.AppManager;
import app.share3.WeakImageSpan;
import app.widget.LinkTouchTextView;

import androidx.media3.common.util.g_2;

import com.facebook.animated.webpdrawable.WebpAnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnimatedSpanHelper {
    public AnimatedSpanHelper() {
        // XOR-decodes a string whose result is discarded.
        byte[] data = {46, -123, 39};
        byte[] key = {108, -35};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public final SpannableStringBuilder buildSpan(LinkTouchTextView view, SpannableStringBuilder originBuilder, AnimatedDrawable2 animated, Bitmap bitmap, String source, ClickableSpan clickableSpan) {
        // A null bitmap returns early even for a multi-frame drawable, and the main-handler post
        // below is skipped too.
        if (bitmap == null) {
            return originBuilder;
        }
        // Spans go on a copy, so the caller's builder keeps its text and spans untouched.
        SpannableStringBuilder newBuilder = new SpannableStringBuilder(originBuilder);
        String text = newBuilder.toString();
        // Only the first match is covered: source "[gift]" found at 5 gives the range 5 to 11.
        // When it is not found, pos is -1 and no span is set, but the post still runs.
        int pos = text.indexOf(source);
        int end = source.length() + pos;
        if (pos >= 0) {
            // More than one frame uses the animated drawable; a single frame falls back to the
            // still bitmap, built with the application context.
            Object imageSpan = animated.getFrameCount() > 1
                    ? new WeakImageSpan(animated)
                    : new WeakImageSpan(AppManager.application.getApplicationContext(), bitmap, 1);
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range join the span,
            // but not text added at its end.
            newBuilder.setSpan(imageSpan, pos, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (clickableSpan != null) {
                newBuilder.setSpan(clickableSpan, pos, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // Posted whether or not a span was placed; the task gets this helper, the view and the
        // drawable.
        MainHandler.post2(new g_2(this, view, animated, 2));
        return newBuilder;
    }

    public SpannableStringBuilder buildSpanFromFile(LinkTouchTextView view, SpannableStringBuilder originBuilder, File file, Bitmap bitmap, String source, ClickableSpan clickableSpan) {
        if (file == null) {
            return originBuilder;
        }
        try {
            // Any exception from decoding the file or from buildSpan is caught, and the original
            // builder is returned.
            WebpAnimationBackend backend = WebpAnimationBackend.create(file.getAbsolutePath());
            AnimatedDrawable2 animated = new AnimatedDrawable2(backend);
            return buildSpan(view, originBuilder, animated, bitmap, source, clickableSpan);
        } catch (Exception ex) {
            ex.printStackTrace();
            return originBuilder;
        }
    }
}
