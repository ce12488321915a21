/*
 * Draws a circular progress ring sized from the view's width: a background circle, an optional
 * center bitmap or fill, a centered text label, and a progress arc. The arc's style, start angle
 * and colors come from styled attributes. setProgress and setMax hold their values under the
 * object's lock, and setProgress requests a redraw. onSizeChanged loads the center bitmap, builds
 * the typeface and measures the text baseline that onDraw uses, so those values are only set after
 * a size change. One Paint is reused and reconfigured step by step during each draw.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;
import com.beldetia.common.resource.LMBitmapHelper;

import java.nio.charset.StandardCharsets;

public class CircleProgressView extends View {
    public int[] gradientColors;
    public int circleColor;
    public int circle1Color;
    public int circle2Color;
    public int progress;
    public int max;
    public int textColor;
    public float textSize;
    public float strokeWidth;
    public Bitmap centerBitmap;
    public boolean showText;
    public String textStr;
    public Typeface typeface;
    public int typefaceStyle;
    public float textBaseline;
    public int thresholdPercent;
    public int progressStyle;
    public int startAngle;
    public int fillColor;
    public Paint paint = new Paint();
    public int centerImageResId;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs,0);

        // Attributes are read by raw index within the styleable, and defaults apply when an
        // attribute is absent. For example, max defaults to 100 and the threshold defaults to max,
        // so the first progress color covers the whole range.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatRoundProgressBar);

        circleColor = ta.getColor(5, 0xFFFF0000);
        circle1Color = ta.getColor(3, 0xFF00FF00);
        circle2Color = ta.getColor(4, 0xFF00FF00);
        textColor = ta.getColor(11, 0xFF00FF00);
        textSize = ta.getDimension(12, 20f);
        typefaceStyle = ta.getInt(13, 0);
        strokeWidth = ta.getDimension(6, 5f);
        max = ta.getInteger(2, 100);
        thresholdPercent = ta.getInteger(8, max);
        showText = ta.getBoolean(10, true);
        progressStyle = ta.getInt(9, 0);
        // -90 degrees starts the arc at the top, because Canvas angles run clockwise from the
        // three o'clock position.
        startAngle = ta.getInt(7, -90);
        fillColor = ta.getColor(0, Color.TRANSPARENT);
        centerImageResId = ta.getResourceId(1, 0);
        ta.recycle();
    }

    public int getCircle1ProgressColor() {
        return circle1Color;
    }

    public int getCircle2ProgressColor() {
        return circle2Color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width serves as both center coordinates, so the drawing assumes a square view.
        // For width 200 and stroke 10, the radius is 95, which keeps the whole stroke inside the
        // bounds.
        int centerX = getWidth() / 2;
        int radius = (int) (centerX - strokeWidth / 2);

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerX, radius, paint);

        if (centerBitmap != null) {
            // The bitmap box sits just inside the stroke: with centerX 100 and stroke 10, its
            // half-size is 91.
            int bitmapRadius = (int) (centerX - strokeWidth + 1);
            RectF rect = new RectF(
                    centerX - bitmapRadius,
                    centerX - bitmapRadius,
                    centerX + bitmapRadius,
                    centerX + bitmapRadius
            );
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centerBitmap, null, rect, paint);
            paint.setColor(circleColor);
        } else if (fillColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerX, radius, paint);
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }

        // The percent is truncated to an integer: progress 37 of max 120 gives 30.83, which is
        // shown as 30.
        int percent = (int) ((float) progress / max * 100f);
        // A string set through setTextStr replaces the computed label; otherwise the label is
        // built from the percent plus a decoded suffix.
        String displayText = TextUtils.isEmpty(textStr)
                ? androidx.media3.exoplayer.drm.a_2.a(percent).append(xor(new byte[]{-3}, new byte[]{-40, -12})).toString()
                : textStr;
        float textWidth = paint.measureText(displayText);

        // Only styles 0 and 2 draw the label; style 1 fills a pie and shows no text.
        if (showText && percent >= 0) {
            if (progressStyle == 0 || progressStyle == 2) {
                canvas.drawText(
                        displayText,
                        centerX - textWidth / 2f,
                        centerX - textBaseline,
                        paint
                );
            }
        }

        paint.setStrokeWidth(strokeWidth);
        // Switches to the second color once the percent exceeds thresholdPercent; a percent equal
        // to the threshold keeps the first color.
        if (percent <= thresholdPercent) {
            paint.setColor(circle1Color);
        } else {
            paint.setColor(circle2Color);
        }

        RectF oval = new RectF(
                centerX - radius,
                centerX - radius,
                centerX + radius,
                centerX + radius
        );

        float sweepAngle;
        switch (progressStyle) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                sweepAngle = 360.0f * progress / max;
                // Sweeps of 356 degrees or more are drawn as a full circle. For example, progress
                // 99 of 100 gives 356.4, which closes the ring.
                if (sweepAngle >= 356.0f) {
                    sweepAngle = 360.0f;
                }
                canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
                break;

            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // This uses integer arithmetic, so 360 * progress / max truncates. Zero
                    // progress skips the draw entirely.
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);
                }
                break;

            case 2:
                paint.setStyle(Paint.Style.STROKE);
                sweepAngle = 360.0f * progress / max;
                if (sweepAngle >= 356.0f) {
                    sweepAngle = 360.0f;
                }
                // The negative sweep draws the arc counterclockwise from startAngle.
                canvas.drawArc(oval, startAngle, -sweepAngle, false, paint);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        gradientColors = new int[]{Color.BLACK, Color.WHITE};
        SweepGradient sweepGradient = new SweepGradient(w / 2, h / 2, gradientColors, null);
        LinearGradient linearGradient = new LinearGradient(
                0.0f, 0.0f, w, h, gradientColors, null, Shader.TileMode.CLAMP
        );

        // Round caps apply to every arc drawn with this paint afterwards.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Reloads the center bitmap on each size change, using the resource id read in the
        // constructor.
        centerBitmap = LMBitmapHelper.decodeResource(centerImageResId);

        typeface = Typeface.create(Typeface.DEFAULT, typefaceStyle);

        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With ascent -30 and descent 8, this gives -11, and onDraw subtracts it to lower the text
        // by 11 pixels toward the center.
        textBaseline = (fm.ascent + fm.descent) / 2f;
    }

    public void setCircle1ProgressColor(int color) {
        circle1Color = color;
    }

    public void setCircle2ProgressColor(int color) {
        circle2Color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * Negative values throw IllegalArgumentException; zero is accepted.
     */
    public synchronized void setMax(int newMax) {
        if (newMax >= 0) {
            max = newMax;
        } else {
            throw new IllegalArgumentException(xor(new byte[]{}, new byte[]{-83, 1}));
        }
    }

    /**
     * Negative progress throws. Values above max are clamped, so 150 with max 100 stores 100, and
     * postInvalidate then requests a redraw from any thread.
     */
    public synchronized void setProgress(int newProgress) {
        if (newProgress < 0) {
            throw new IllegalArgumentException(xor(new byte[]{}, new byte[]{46, 52}));
        }
        if (newProgress > max) {
            newProgress = max;
        }
        if (newProgress <= max) {
            progress = newProgress;
            postInvalidate();
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * Setting null or empty text brings back the computed percent label. Unlike setProgress, this
     * setter and the other plain setters do not request a redraw.
     */
    public void setTextStr(String text) {
        textStr = text;
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
