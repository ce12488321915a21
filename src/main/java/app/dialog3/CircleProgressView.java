/*
 * Draws a progress ring as a stroked arc. The arc starts at the top and sweeps clockwise by
 * progress divided by maxProgress. onMeasure sets diameter, and draw uses it for the arc bounds,
 * so a measure pass must run before anything is drawn. Appearance setters only call invalidate,
 * while the stroke-width setter calls requestLayout because the diameter depends on the stroke
 * width.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

public class CircleProgressView extends View {
    public Paint paint;
    public float progress = 0;
    public float maxProgress = 100;
    public int strokeWidth = ScreenUtils.dpToPixelsRounded(2);
    public int diameter;
    public int color;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The default color string is built by XORing each byte with the two-byte key, reusing the
        // key from the start (k wraps to 0), and then parsing the result with Color.parseColor.
        byte[] colorBytes = {-12, 96, -111, 96, -111, 96, -111};
        byte[] colorKey = {-41, 38};
        for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
            if (k >= colorKey.length) {
                k = 0;
            }
            colorBytes[i] ^= colorKey[k];
        }
        color = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));

        // Initialize the paint for drawing the progress arc
        paint = new Paint();
        paint.setAntiAlias(true);
        // STROKE style makes drawArc paint only the ring outline rather than a filled wedge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color); // Progress color
    }

    /**
     * Example: progress 25 of 100 gives a 90 degree sweep, which is a quarter ring starting at -90
     * degrees (twelve o'clock). maxProgress must be non-zero, or the float division yields
     * Infinity or NaN. The bounds are inset by half the stroke so the centered stroke is not
     * clipped.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Calculate the sweep angle for the progress arc
        float sweepAngle = 360 * (progress / maxProgress);

        // Draw the progress arc on the canvas
        canvas.drawArc(strokeWidth / 2.0F, strokeWidth / 2.0F,
                diameter - strokeWidth / 2.0F, diameter - strokeWidth / 2.0F,
                -90, sweepAngle, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int size;

        // An EXACTLY dimension on either axis makes the view take the smaller offered size.
        // AT_MOST and UNSPECIFIED on both axes fall back to 20dp.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            // Use the minimum of the two sizes if either is EXACTLY
            size = Math.min(widthSize, heightSize);
        } else {
            // Default size if neither is EXACTLY
            size = ScreenUtils.dpToPixelsRounded(20);
        }

        // The stroke width is subtracted, and the result is used as both diameter and the reported
        // size. For example, an exact 48px with a 4px stroke gives a 44 by 44 view.
        diameter = size - strokeWidth;
        size = diameter;

        // Set the calculated size as both width and height
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    // Method to update the progress of the circular bar
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();  // Redraw the view
    }

    public void setProgressColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setProgressMax(float max) {
        this.maxProgress = max;
        invalidate();
    }

    /**
     * Calls requestLayout instead of invalidate because onMeasure derives diameter from
     * strokeWidth.
     */
    public void setProgressWidth(int width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(width);
        requestLayout();
    }


}
