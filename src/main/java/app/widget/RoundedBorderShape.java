/*
 * Draws a rounded rectangle filled with fillColor and, when strokeWidth is positive, outlined in
 * strokeColor, sized to the shape's current width and height. Both passes reuse one internal Paint
 * that is restyled on every draw call.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class RoundedBorderShape extends Shape {
    public int strokeWidth;
    public int strokeColor;
    public int fillColor;
    public int cornerRadius;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; draw uses this paint, not the one passed to it.
     */
    public Paint paint = new Paint(1);

    public RoundedBorderShape(int strokeWidth, int strokeColor, int fillColor, int cornerRadius) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float width = (float)this.getWidth();
        float height = (float)this.getHeight();
        canvas.drawARGB(0, 0, 0, 0);
        // Nothing is filled or stroked when either side is shorter than the stroke width.
        if (width >= (float)this.strokeWidth && height >= (float)this.strokeWidth) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.fillColor);
            // inset by half the stroke so the border stays inside the bounds
            float inset = (float)this.strokeWidth * 1.0F / 2.0F;
            // With strokeWidth 4 and a 100 by 60 shape the rect spans 2 to 98 by 2 to 58, and the
            // centered stroke then reaches exactly 0 to 100.
            RectF fillRect = new RectF(inset, inset, width - inset, height - inset);
            canvas.drawRoundRect(fillRect, (float)this.cornerRadius, (float)this.cornerRadius, this.paint);
            if (this.strokeWidth > 0) {
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(this.strokeColor);
                this.paint.setStrokeWidth((float)this.strokeWidth);
                RectF strokeRect = new RectF(inset, inset, width - inset, height - inset);
                canvas.drawRoundRect(strokeRect, (float)this.cornerRadius, (float)this.cornerRadius, this.paint);
            }

        }
    }
}
