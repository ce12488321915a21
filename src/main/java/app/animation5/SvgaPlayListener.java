/*
 * Callback for the image loader that turns a loaded result into a one-pass SVGA playback with a
 * line of text drawn over it. On load it formats the gift text, draws it into an ImageComposer
 * layer and wraps the result and that layer in a ComposedDrawable for the view. When playback
 * finishes it reports result code 0 to the callback and then dismisses the adapter's popup, if one
 * is set. onError does nothing.
 */
package app.animation5;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import app.animation.base.AnimationTimeline;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.gift.data.GiftParams;
import app.res.ResourceProvider;
import app.widget.EventPopupWindow;

import com.tellevio.animation.svga.LMSvgaAnimationPlayAdapter;
import com.tellevio.animation.svga.SvgaAnimation;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import media.loader2.ImageLoader2;
import media.loader2.ProgressCallback;
import media.loader2.ServiceConfig;
import media.loader2.ComposedDrawable;
import media.loader2.ImageComposer;

public class SvgaPlayListener implements ImageLoader2.LoadCallback {

    public final LMSvgaAnimationPlayAdapter adapter;
    public final SvgaAnimation animation;
    public final SVGAImageView imageView;
    public final AnimationListener2 callback;

    public SvgaPlayListener(LMSvgaAnimationPlayAdapter adapter, SvgaAnimation animation, SVGAImageView imageView, AnimationListener2 callback) {

        this.adapter = adapter;
        this.animation = animation;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void onLoaded(@NonNull ServiceConfig result) {
        ImageComposer textLayer = new ImageComposer();
        // Paint for the overlay text: white, size 17, default bold typeface, centred on its draw
        // position.
        TextPaint paint = new TextPaint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(17);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        StringBuilder builder = new StringBuilder();
        AnimationTimeline timeline = animation.animation;
        // Only a GiftParams timeline supplies text; any other timeline, or null, gives empty
        // content to the format.
        GiftParams gif = timeline instanceof GiftParams ? (GiftParams) timeline : null;
        String content = gif != null ? gif.text : "";
        // The formatted string gets one space on each side before it is drawn.
        String s = builder.append(" ").append(ResourceProvider.getInstance().getFormattedString(R.string.ips, content)).append(" ").toString();
        // XOR-decode the layer key
        byte[] encoded = {};
        // Each byte is XORed in place with the key bytes in turn, the key index going back to 0
        // after its last byte. The bytes are then read as UTF-8 and used as the layer key for
        // drawText.
        byte[] key = {87, -6};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        textLayer.drawText(s, paint, new String(encoded, charset));
        ComposedDrawable drawable = new ComposedDrawable(result, textLayer);
        imageView.setImageDrawable(drawable);
        // A single loop, so the finish callback below runs after one pass.
        imageView.setLoops(1);
        imageView.setCallback(new ProgressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int frame, double percentage) {

            }

            @Override
            public void onFinish() {
                // The result is reported before the popup is dismissed. For a popup made by
                // ShowPopupTask, the dismissal also nulls adapter.dialog through DismissHandler.
                PlayResult result = new PlayResult(0);
                callback.onFinish(animation, result);
                // The field is read into a local once, so the null check and the dismiss act on
                // the same popup.
                EventPopupWindow popup = adapter.dialog;
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        imageView.e();
    }

    @Override
    public void onError() {

    }
}
