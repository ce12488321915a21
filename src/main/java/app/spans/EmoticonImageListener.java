/*
 * Finishes an image load for one emoticon inside a spannable text: on success the loaded bitmap
 * becomes an image span, on failure a bundled fallback drawable is used. Either way the span goes
 * at the stored position in the shared builder and the host's text view is refreshed from it.
 */
package app.spans;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ads.query.RefreshLayoutHelper;
import app.crash.ViewUtils;
import app.garritia.GarriTiaSendView;
import app.share3.WeakImageSpan;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

public class EmoticonImageListener implements ImageUtils.ImageLoadListener {

    public final GarriTiaSendView host;
    public final SpannableStringBuilder builder;
    public final int position;
    public final String text;

    public EmoticonImageListener(GarriTiaSendView host, SpannableStringBuilder builder, int pos, String content ) {
        this.host = host;
        this.builder = builder;
        this.position = pos;
        this.text = content;
    }

    @Override
    public void onImageFailed(String s, View view, RefreshLayoutHelper refreshLayoutHelper) {
        // If the fallback drawable cannot be resolved, the builder is left unchanged and the text
        // is not redrawn.
        Drawable drawable = ContextCompat.getDrawable(host.getContext(), R.drawable.ctv);
        if(drawable != null) {
            WeakImageSpan span = new WeakImageSpan(drawable);
            ViewUtils.setSpanWithRange(text, position, builder, span, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            host.binding.textView.setText(builder);
        }

    }

    @Override
    public void onImageLoaded(String s, View view, Bitmap bitmap) {
        WeakImageSpan span = new WeakImageSpan(host.getContext(), bitmap);
        // The same position is passed twice, exactly as in the failure path, so both outcomes
        // place the span the same way.
        ViewUtils.setSpanWithRange(text, position, builder, span, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText receives the whole builder, so spans placed earlier by other listeners are
        // redrawn as well.
        host.binding.textView.setText(builder);
    }
}
