/*
 * An ImageSpan that draws its drawable as a square of sizePx by sizePx pixels, centered vertically
 * between the line's top and bottom.
 */
package app.share3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SizedImageSpan extends ImageSpan {
    public int sizePx;

    public SizedImageSpan(Context context, int res_id, int sizePx) {
        super(context, res_id);
        this.sizePx = sizePx;
    }

    @Override
    public void draw(Canvas paramCanvas, CharSequence paramCharSequence,
            int start, int end, float x, int top, int y, int bottom,
            Paint paramPaint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paramPaint.getFontMetricsInt();
        // For example, with top 0, bottom 40 and sizePx 24, transY is 0 + (40 - 0 - 24) / 2 = 8,
        // so the image sits 8 pixels below the line top.
        int transY = top + (bottom - top - d.getBounds().bottom) / 2;
        paramCanvas.save();
        paramCanvas.translate(x, transY);
        d.draw(paramCanvas);
        paramCanvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        //要调用父类方法
        Drawable d = super.getDrawable();
        // Bounds are reset on every call, so both drawing and the size measured by the base span
        // use sizePx by sizePx.
        d.setBounds(0, 0, sizePx, sizePx);
        return d;
    }
}
