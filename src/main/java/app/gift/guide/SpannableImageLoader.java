/*
 * When an image load ends, fills the characters from start to end of the stored SpannableString
 * with a fixed-size image span and pushes the text to the dialog's text view. On failure it uses a
 * bundled drawable, and on success it uses the loaded bitmap. Both callbacks size and apply the
 * span the same way.
 */
package app.gift.guide;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.guide.NewUserShowGiftFraGuideDialog;
import com.plusme.live.R;

public class SpannableImageLoader implements ImageUtils.ImageLoadListener {
    public final NewUserShowGiftFraGuideDialog dialog;
    public final SpannableString text;
    public final int start;
    public final int end;

    public SpannableImageLoader(NewUserShowGiftFraGuideDialog dialog,
                                SpannableString text, int start, int end) {
        this.dialog = dialog;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onLoadingFailed(String url, View view, RefreshLayoutHelper error) {
        Drawable drawable = ResourceProvider.getInstance()
                .getDrawable(R.drawable.bvb);
        ImageSpan span = new ImageSpan(drawable, 0);
        Rect bounds = span.getDrawable().getBounds();
        // Keeps the left edge, puts the top at 0 and forces a 15dp square. At a density where 15dp
        // rounds to 45px, left 0 gives bounds (0, 0, 45, 45), whatever the image's own size.
        span.getDrawable().setBounds(bounds.left, 0,
                ScreenUtils.dpToPixelsRounded(15.0f) + bounds.left,
                ScreenUtils.dpToPixelsRounded(15.0f));
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start joins the span but
        // text inserted at end does not.
        text.setSpan(span, start, end, 17);
        dialog.appTextView.setAppText(text);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // The application context lets ImageSpan wrap the bitmap in a drawable that uses the app's
        // resources; alignment 0 is ALIGN_BOTTOM.
        ImageSpan span = new ImageSpan(AppManager.application, bitmap, 0);
        Rect bounds = span.getDrawable().getBounds();
        span.getDrawable().setBounds(bounds.left, 0,
                ScreenUtils.dpToPixelsRounded(15.0f) + bounds.left,
                ScreenUtils.dpToPixelsRounded(15.0f));
        text.setSpan(span, start, end, 17);
        dialog.appTextView.setAppText(text);
    }
}
