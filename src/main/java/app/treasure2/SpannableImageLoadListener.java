/*
 * Replaces the characters from start to end of a SpannableString with an inline image once an
 * image load finishes, then re-sets the text on the TextView. The loaded bitmap is used on success
 * and the bvb fallback drawable on failure, both drawn as a 15 dp square aligned to the text's
 * bottom. The same text object is mutated in place.
 */
package app.treasure2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

public class SpannableImageLoadListener implements ImageUtils.ImageLoadListener {
    public final SpannableString text;
    public final int start;
    public final int end;
    public final TextView textView;

    public SpannableImageLoadListener(BoxRewardGoldDialog dialog,
                                       SpannableString text,
                                       int start,
                                       int end,
                                       TextView textView) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.textView = textView;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onLoadFailed(String s, View view, RefreshLayoutHelper refreshLayoutHelper) {
        Drawable failImg = ResourceProvider.getInstance().getDrawable(R.drawable.bvb);
        ImageSpan imageSpan = new ImageSpan(failImg, ImageSpan.ALIGN_BOTTOM);
        Rect rect = imageSpan.getDrawable().getBounds();
        // The drawable keeps its left bound and is forced to a 15 dp box from the top. Example:
        // left 0 gives bounds (0, 0, 15dp, 15dp) converted by ScreenUtils.
        imageSpan.getDrawable().setBounds(rect.left, 0,
                rect.left + ScreenUtils.dpToPixelsRounded(15), ScreenUtils.dpToPixelsRounded(15));
        // INCLUSIVE_EXCLUSIVE makes text inserted at start join the span, while text inserted at
        // end stays outside it.
        text.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText is called again so the TextView shows the span that was just added.
        textView.setText(text);
    }

    @Override
    public void onLoadComplete(String s, View view, Bitmap bitmap) {
        // The application context is passed so the bitmap drawable gets the device's density. It
        // is then resized to the same 15 dp box as the fallback.
        ImageSpan imageSpan = new ImageSpan(AppManager.application, bitmap, ImageSpan.ALIGN_BOTTOM);
        Rect rect = imageSpan.getDrawable().getBounds();
        imageSpan.getDrawable().setBounds(rect.left, 0,
                rect.left + ScreenUtils.dpToPixelsRounded(15), ScreenUtils.dpToPixelsRounded(15));
        text.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
