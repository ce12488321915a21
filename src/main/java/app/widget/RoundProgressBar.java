/*
 * Draws a circular progress indicator inside the left square of the view. It has an optional
 * background ring, an optional centre bitmap or filled disc, centred text, and a progress arc
 * whose shape depends on progressStyle. The constructor reads colours, sizes and flags from styled
 * attributes, and onSizeChanged sets up the paint, typeface, centre bitmap and text baseline.
 * setProgress and setMax are synchronized with their getters and validate their input; setProgress
 * and setCentreDrawableId ask for a redraw.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class RoundProgressBar extends View {
    public int[] gradientColors;
    public Bitmap centreBitmap;
    public Paint paint;
    public int centreDrawableId;
    public int centreColor;
    public int circleColor;
    public int circle1ProgressColor;
    public int circle2ProgressColor;
    public int colorThreshold;
    public int max;
    public int progress;
    public float roundWidth;
    public int startAngle;
    public String textString;
    public int textColor;
    public float textSize;
    public int textStyle;
    public float textBaseline;
    public boolean showText;
    public boolean showCircle;
    public int progressStyle;
    public Typeface typeface;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.showCircle = true;
        this.paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // The attribute indices are fixed positions in the RoundProgressBar styleable. The ring
        // defaults to opaque red (0xFFFF0000), and the progress and text colours default to opaque
        // green (0xFF00FF00).
        this.circleColor = typedArray.getColor(6, -65536);
        this.circle1ProgressColor = typedArray.getColor(4, -16711936);
        this.circle2ProgressColor = typedArray.getColor(5, -16711936);
        this.textColor = typedArray.getColor(12, -16711936);
        this.textSize = typedArray.getDimension(13, 20.0f);
        this.textStyle = typedArray.getInt(14, 0);
        this.roundWidth = typedArray.getDimension(7, 5.0f);
        // max defaults to 100, and colorThreshold defaults to the same value. With the defaults,
        // every percent up to 100 uses circle1ProgressColor.
        int integer = typedArray.getInteger(2, 100);
        this.max = integer;
        this.colorThreshold = typedArray.getInteger(9, integer);
        this.showText = typedArray.getBoolean(11, true);
        this.showCircle = typedArray.getBoolean(3, true);
        this.progressStyle = typedArray.getInt(10, 0);
        // -90 is the top of the circle, because Android measures angles clockwise from the 3
        // o'clock position.
        this.startAngle = typedArray.getInt(8, -90);
        this.centreColor = typedArray.getColor(0, 0);
        this.centreDrawableId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    public int getCentreDrawableId() {
        return this.centreDrawableId;
    }

    public int getCircle1ProgressColor() {
        return this.circle1ProgressColor;
    }

    public int getCircle2ProgressColor() {
        return this.circle2ProgressColor;
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public float getRoundWidth() {
        return this.roundWidth;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is the centre for both x and y, so drawing assumes the view is at least
        // as tall as it is wide.
        int width = getWidth() / 2;
        // The radius is inset by half the stroke so the stroke stays inside the view. With a width
        // of 200 and roundWidth 10, width is 100, radius is 95, and the stroke covers 90 to 100
        // from the centre.
        int radius = (int) (width - (this.roundWidth / 2.0f));
        this.paint.setColor(this.circleColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setAntiAlias(true);
        if (this.showCircle) {
            canvas.drawCircle(width, width, radius, this.paint);
        }
        if (this.centreBitmap != null) {
            // The bitmap fills a square just inside the ring. With the numbers above, bitmapRadius
            // is 100 - 10 + 1 = 91, so the rect runs from 9 to 191.
            int bitmapRadius = (int) ((width - this.roundWidth) + 1.0f);
            float bitmapLeft = width - bitmapRadius;
            RectF rectF = new RectF(bitmapLeft, bitmapLeft, bitmapRadius + width, bitmapRadius + width);
            this.paint.setColor(-1);
            canvas.drawBitmap(this.centreBitmap, (Rect) null, rectF, this.paint);
            this.paint.setColor(this.circleColor);
        } else if (this.centreColor != 0) {
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.centreColor);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width, width, radius, this.paint);
        }
        this.paint.setStrokeWidth(0.0f);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        this.paint.setStyle(Paint.Style.FILL);
        Typeface typeface = this.typeface;
        if (typeface != null) {
            this.paint.setTypeface(typeface);
        }
        // Float division, then truncation. Progress 37 with max 150 gives 24.67, which becomes 24.
        int percent = (int) (((float) this.progress / this.max) * 100.0f);
        String string;
        // Custom text set with setTextStr takes the place of the computed percent label.
        if (TextUtils.isEmpty(this.textString)) {
            // decode the string bytes with the repeating key
            byte[] bytes = {-17};
            byte[] key = {-54, 89};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            string = percent + new String(bytes, StandardCharsets.UTF_8);
        } else {
            string = this.textString;
        }
        float measureText = this.paint.measureText(string);
        if (this.showText && percent >= 0 && (this.progressStyle == 0 || this.progressStyle == 2)) {
            // The text is centred horizontally. textBaseline is (ascent + descent) / 2, which is
            // usually negative, so subtracting it moves the baseline down and centres the glyphs
            // vertically. For example, ascent -18 and descent 5 give -6.5, so y is 106.5 when the
            // centre is 100.
            canvas.drawText(string, width - (measureText / 2.0f), width - this.textBaseline, this.paint);
        }
        this.paint.setStrokeWidth(this.roundWidth);
        // The colour is chosen by comparing the percent, not the raw progress, against
        // colorThreshold.
        if (percent <= this.colorThreshold) {
            this.paint.setColor(this.circle1ProgressColor);
        } else {
            this.paint.setColor(this.circle2ProgressColor);
        }
        int arcLeft = width - radius;
        int arcRight = width + radius;
        RectF rectF2 = new RectF(arcLeft, arcLeft, arcRight, arcRight);
        int style = this.progressStyle;
        if (style != 0) {
            if (style != 1) {
                if (style == 2) {
                    this.paint.setStyle(Paint.Style.STROKE);
                    // In style 2 the sweep is negated, so the arc grows counter-clockwise from
                    // startAngle.
                    float sweep = (this.progress * 360.0f) / this.max;
                    // Sweeps of 356 degrees or more are rounded up to a full circle. For example,
                    // 99 of 100 gives 356.4, which becomes 360, so a nearly complete ring is drawn
                    // closed.
                    if (sweep >= 356.0f) {
                        sweep = 360.0f;
                    }
                    canvas.drawArc(rectF2, this.startAngle, -sweep, false, this.paint);
                    return;
                }
                return;
            }
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            int currentProgress = this.progress;
            if (currentProgress != 0) {
                // Style 1 draws a filled wedge that includes the centre, using integer degrees:
                // progress 33 of 100 gives 11880 / 100 = 118. If progress is 0, nothing is drawn.
                canvas.drawArc(rectF2, this.startAngle, (currentProgress * 360) / this.max, true, this.paint);
                return;
            }
            return;
        }
        this.paint.setStyle(Paint.Style.STROKE);
        float sweep = (this.progress * 360.0f) / this.max;
        if (sweep >= 356.0f) {
            sweep = 360.0f;
        }
        // Style 0 is a stroked arc drawn clockwise. The round cap set in onSizeChanged rounds both
        // of its ends.
        canvas.drawArc(rectF2, this.startAngle, sweep, false, this.paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The paint state set here (round cap, typeface, text size) and textBaseline are computed
        // only when the size changes. A later setTextSize therefore does not recompute the
        // baseline until the next size change.
        super.onSizeChanged(w, h, oldw, oldh);
        this.gradientColors = new int[]{-16777216, -1};
        new SweepGradient(w / 2, h / 2, this.gradientColors, (float[]) null);
        new LinearGradient(0.0f, 0.0f, w, h, this.gradientColors, (float[]) null, Shader.TileMode.CLAMP);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // centreBitmap is reassigned from centreDrawableId every time the size changes.
        this.centreBitmap = LMBitmapHelper.B(this.centreDrawableId);
        this.typeface = Typeface.create(Typeface.DEFAULT, this.textStyle);
        this.paint.setStrokeWidth(0.0f);
        this.paint.setTextSize(this.textSize);
        Typeface typeface = this.typeface;
        if (typeface != null) {
            this.paint.setTypeface(typeface);
        }
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // The baseline offset is measured with the same text size and typeface that onDraw
        // applies, so the vertical centring in onDraw matches.
        this.textBaseline = (fontMetrics.ascent + fontMetrics.descent) / 2.0f;
    }

    public void setCentreDrawableId(int centreDrawableId) {
        // The bitmap is refreshed and a redraw is posted only when the id actually changes.
        // postInvalidate can be called from any thread.
        if (this.centreDrawableId != centreDrawableId) {
            this.centreDrawableId = centreDrawableId;
            this.centreBitmap = LMBitmapHelper.B(centreDrawableId);
            postInvalidate();
        }
    }

    /**
     * The colour and size setters below only store the value and do not redraw; a caller has to
     * invalidate the view to see the change.
     */
    public void setCircle1ProgressColor(int circle1ProgressColor) {
        this.circle1ProgressColor = circle1ProgressColor;
    }

    public void setCircle2ProgressColor(int circle2ProgressColor) {
        this.circle2ProgressColor = circle2ProgressColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * A negative max throws IllegalArgumentException. A valid max is stored without clamping the
     * current progress to it.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            byte[] bytes = {};
            byte[] key = {-119, 57};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
        }
        this.max = max;
    }

    /**
     * Negative progress throws IllegalArgumentException. Values above max are clamped, so with max
     * 100, setProgress(150) stores 100. The value is then stored and a redraw is posted.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            byte[] bytes = {};
            byte[] key = {91, -54};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
        }
        int currentMax = this.max;
        if (progress > currentMax) {
            progress = currentMax;
        }
        if (progress <= currentMax) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextStr(String textStr) {
        this.textString = textStr;
    }
}
