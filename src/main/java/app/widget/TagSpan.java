/*
 * A replacement span that draws its text on a rounded rectangle. getSize sets the width to the
 * text width plus half the radius; draw fills that width from ascent to descent around the
 * baseline and starts the text 0.35 radius in. For example, 100 px of text with radius 20 gives a
 * width of 110, with the text starting 7 px in.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class TagSpan extends ReplacementSpan {

    /**
     * This is set by getSize and read by draw, so draw depends on getSize having measured the same
     * text first.
     */
    public int width;
    public int backgroundColor;
    public int textColor;
    public int radius;


    public TagSpan(int backgroundColor, int textColor, int radius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius*0.35f, y, paint);
        paint.setColor(oldColor);
    }

    /**
     * fm is left untouched, so the span does not change the line's height.
     */
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = (int)(paint.measureText(text, start, end) + radius * 0.5);
        return width;
    }
}
