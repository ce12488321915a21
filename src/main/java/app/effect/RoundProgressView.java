/*
 * Draws a horizontal pill-shaped progress bar: a full-width track in a resource color, then a
 * white fill from the left whose right end moves with progress.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.ResourceProvider;

import com.plusme.live.R;

public class RoundProgressView extends View {

    public Paint paint = null;
    public RectF rect = null;
    public final int trackColor = ResourceProvider.getInstance().getColor(R.color.ce);
    public final int progressColor = 0xFFFFFFFF;
    /**
     * Fraction to fill. At 0 or below only the track is drawn, and at 1 the fill's right cap
     * reaches the track's right end.
     */
    public float progress;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Half the height is the cap radius. Each shape is a left half circle, a right half circle
        // and the rectangle between their centers.
        int radius = height >> 1;
        int border = 0;

        paint.setColor(trackColor);
        rect.set(border, border, height - border, height - border);
        canvas.drawArc(rect, 90, 180, false, paint);
        rect.set(width - height + border, border, width - border, height - border);
        canvas.drawArc(rect, 270, 180, false, paint);
        rect.set(radius, 0, width - radius, height);
        canvas.drawRect(rect, paint);

        if (Float.compare(progress, 0f) > 0) {
            // Left edge of the right cap's bounding square: with width 200, height 20 and progress
            // 0.5 it is 90, so the cap spans 90 to 110 and the rectangle runs from 10 to 100.
            int rectLeft = (int) ((width - height) * progress);
            paint.setColor(progressColor);
            rect.set(border, border, height - border, height - border);
            canvas.drawArc(rect, 90, 180, false, paint);
            rect.set(rectLeft, border, rectLeft + height - border, height - border);
            canvas.drawArc(rect, 270, 180, false, paint);
            rect.set(radius, border, rectLeft + radius, height - border);
            canvas.drawRect(rect, paint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate lets setProgress be called from a background thread.
        postInvalidate();
    }


}
