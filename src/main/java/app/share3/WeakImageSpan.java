/*
 * An ImageSpan that centers its image against the text line and sizes the line around it, keeping
 * its drawable only through a weak reference. getSize caches the drawable and rewrites the font
 * metrics. draw translates to the image's position and skips drawing when the bitmap has been
 * recycled.
 */
package app.share3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakImageSpan extends ImageSpan {
    /**
     * Weakly held drawable used by getSize. If the garbage collector clears it, the next call
     * fetches a fresh one from getDrawable.
     */
    public WeakReference<Drawable> cachedDrawable;

    public WeakImageSpan(Context paramContext, Bitmap paramBitmap) {
        super(paramContext, paramBitmap);
    }

    public WeakImageSpan(Context paramContext, Bitmap paramBitmap, int paramInt) {
        super(paramContext, paramBitmap, paramInt);
    }

    public WeakImageSpan(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
    }

    public WeakImageSpan(@NonNull Drawable paramDrawable) {
        super(paramDrawable);
    }

    @Override
    public void draw(Canvas paramCanvas, CharSequence paramCharSequence, int paramInt1, int paramInt2, float paramFloat, int paramInt3, int paramInt4, int paramInt5, Paint paramPaint)
    {
        Drawable localDrawable = getDrawable();
        paramCanvas.save();
        // The vertical offset comes from a helper given the line height, the drawable height, 2
        // and the line top.
        paramCanvas.translate(paramFloat, androidx.appcompat.view.menu.a_2.b(paramInt5 - paramInt3, localDrawable.getBounds().bottom, 2, paramInt3));
        // Drawing a recycled bitmap throws, so a BitmapDrawable whose bitmap is recycled is
        // skipped. The canvas is still restored to balance the earlier save.
        if(localDrawable instanceof BitmapDrawable && ((BitmapDrawable)localDrawable).getBitmap() != null && ((BitmapDrawable)localDrawable).getBitmap().isRecycled()) {
            paramCanvas.restore();
            return;
        }
        localDrawable.draw(paramCanvas);
        paramCanvas.restore();
    }

    @Override
    public int getSize(Paint paramPaint, CharSequence paramCharSequence, int paramInt1, int paramInt2, Paint.FontMetricsInt paramFontMetricsInt) {
        Drawable drawable = null;
        if(cachedDrawable != null) {
            drawable = cachedDrawable.get();
        }
        if(drawable == null) {
            drawable = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(drawable);
        }
        Rect rect = drawable.getBounds();
        // When metrics are requested, they are rewritten around the image: i1 is half the image
        // height and i2 a quarter of the font height. For example, an image 40 pixels high with
        // font top -30 and bottom 10 gives i1 20 and i2 10, so ascent and top become -30 and
        // descent and bottom become 10.
        if(paramFontMetricsInt != null) {
            Paint.FontMetricsInt localFontMetricsInt = paramPaint.getFontMetricsInt();
            int bottom = localFontMetricsInt.bottom;
            int top = localFontMetricsInt.top;
            int i1 = (rect.bottom - rect.top) / 2;
            int i2 = (bottom - top) / 4;
            int i3 = i1 - i2;
            int i4 = -(i1 + i2);
            paramFontMetricsInt.ascent = i4;
            paramFontMetricsInt.top = i4;
            paramFontMetricsInt.bottom = i3;
            paramFontMetricsInt.descent = i3;
        }
        // The width is the drawable's right bound, which equals its width when the bounds start at
        // 0.
        return rect.right;
    }

}
