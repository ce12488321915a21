/*
 * Draws a countdown as two groups of single-character cells, each cell a rounded rectangle with a
 * fill, a gradient band over its top and one centred character, with a separator string between
 * the groups. setTimeLeft splits a seconds count into the two groups and stores them in hourDigits
 * and minuteDigits. onMeasure sizes the view from those arrays, and onDraw walks them left to
 * right through drawItem. Cell sizes, gaps, corner radius and text size come from layout
 * attributes read once in the constructor and checked in onFinishInflate. Measuring and drawing
 * must advance by the same amounts, so a change to gaps or separator width belongs in both.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.a_2;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.f0_2;

import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * 时间剩余显示
 */
public class TimeLeftView extends View {
    /**
     * Paint for the gradient band in each cell; drawItem resets it and sets a new shader on every
     * call.
     */
    public Paint gradientPaint;
    public Paint backgroundPaint;
    public TextPaint digitPaint;
    public TextPaint labelPaint;
    /**
     * Each entry is one character of the first group. It is null until setTimeLeft runs, and an
     * empty array is treated the same as null in onMeasure and onDraw.
     */
    public String[] hourDigits;
    public String[] minuteDigits;

    public int itemGap;
    public int separatorGap;
    public int itemWidth;
    public int itemHeight;
    public float cornerRadius;
    public float textSize;

    /**
     * Shared by every drawItem call and overwritten each time, so no cell keeps its own bounds.
     */
    public RectF itemRect = new RectF();
    public Path clipPath = new Path();

    public TimeLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Attribute indices 0 to 5 give height, gap, corner radius, text size, width and separator
        // gap, each falling back to a dp or sp default when the layout omits it; the array is
        // recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.TimeLeftCardView, 0, 0);
        itemGap = ta.getDimensionPixelOffset(1,
                ScreenUtils.dpToPixelsRounded(2.0f));
        separatorGap = ta.getDimensionPixelOffset(5,
                ScreenUtils.dpToPixelsRounded(3.0f));
        itemWidth = ta.getDimensionPixelOffset(4,
                ScreenUtils.dpToPixelsRounded(20.0f));
        itemHeight = ta.getDimensionPixelOffset(0,
                ScreenUtils.dpToPixelsRounded(28.0f));
        cornerRadius = ta.getDimension(2,
                ScreenUtils.dpToPixelsRounded(6.0f));
        textSize = ta.getDimension(3,
                ScreenUtils.toSpPixels(16.0f));
        ta.recycle();

        digitPaint = new TextPaint();
        digitPaint.setTextSize(textSize);
        digitPaint.setColor(0xffa747dd);
        digitPaint.setFakeBoldText(true);
        digitPaint.setAntiAlias(true);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.time_left_digit);
        digitPaint.setTypeface(typeface);

        labelPaint = new TextPaint();
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(0xffffffff);
        labelPaint.setFakeBoldText(true);
        labelPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        gradientPaint = PaintUtils.applyColor(backgroundPaint, 0xffffffff);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // A layout attribute can set any of these to zero or below, so inflation stops with an
        // IllegalStateException. Its message is built by XOR-ing each byte with a repeating
        // two-byte key and decoding the result as UTF-8.
        if (itemWidth <= 0 || itemHeight <= 0 || textSize <= 0) {
            byte[] originStrBytes = {34, 96, 84, 71, 1, 89, 0, 10, 7, 79, 0, 10, 23, 75, 6, 78, 43, 93, 29, 78, 0,
                    66, -105, -86, -11, 73, 21, 88, 16, 117, 28, 79, 29, 77, 28, 94, 84, 75, 26, 78, 84, 73, 21, 88,
                    16, 117, 0, 79, 12, 94, 39, 67, 14, 79, 84, 67, 26, 10, 12, 71, 24, 10, 21, 68, 16, 10, 25, 95, 7,
                    94, 84, 72, 17, 10, 19, 88, 17, 75, 0, 79, 6, 10, 0, 66, 21, 68, 84, 26};
            byte[] keyBytes = {116, 42};
            byte[] resultBytes = new byte[originStrBytes.length];
            for (int index = 0, keyIdx = 0; index < originStrBytes.length; ++index, ++keyIdx) {
                if (keyIdx >= keyBytes.length) {
                    keyIdx = 0;
                }
                resultBytes[index] = (byte) (originStrBytes[index] ^ keyBytes[keyIdx]);
            }
            throw new IllegalStateException(new String(resultBytes, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With both groups empty the view takes no width but keeps itemHeight, so its height is
        // already set before setTimeLeft is first called.
        if (hourDigits == null || hourDigits.length == 0) {
            if (minuteDigits == null || minuteDigits.length == 0) {
                setMeasuredDimension(0, itemHeight);
                return;
            }
        }

        int hourCount = 0;
        int minuteCount = 0;
        int measuredWidth = 0;
        if (hourDigits != null) {
            hourCount = hourDigits.length;
        }
        if (hourCount > 0) {
            // The first group's width comes from f0_2.a, given the gap count, the gap, the total
            // cell width and a starting width of zero.
            measuredWidth = f0_2.a(hourCount - 1, itemGap, itemWidth * hourCount, 0);
        }
        // The separator is counted only when both groups have cells. It adds separatorGap on each
        // side plus the width of its first character measured with digitPaint, matching how onDraw
        // moves past it; with separatorGap 3 and a 9-pixel glyph this adds 15.
        if (hourDigits != null && hourDigits.length > 0 &&
                minuteDigits != null && minuteDigits.length > 0){
            float[] widths = new float[1];
            digitPaint.getTextWidths(separatorText, widths);
            measuredWidth = (int) (separatorGap * 2 + widths[0] + measuredWidth);
        }
        if (minuteDigits != null) {
            minuteCount = minuteDigits.length;
        }
        if (hourCount > 0) {
            // The second group is added to the running width through the same f0_2.a call.
            measuredWidth = f0_2.a(minuteCount - 1, itemGap, itemWidth * minuteCount, measuredWidth);
        }

        setMeasuredDimension(measuredWidth, itemHeight);
    }

    /**
     * Draws one cell with its left edge at xPixel and its top at the view's top, inside a
     * save/restore pair so the rounded clip does not reach later cells or the separator.
     */
    public final void drawItem(Canvas canvas, String digit, int xPixel) {
        int width = itemWidth;
        int height = itemHeight;
        itemRect.set(xPixel, 0, xPixel + width, height);

        clipPath.reset();
        clipPath.addRoundRect(itemRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.save();
        canvas.clipPath(clipPath);

        canvas.drawRect(itemRect, backgroundPaint);
        final RectF bounds = itemRect;

        // The paint is reset for each cell because the gradient coordinates depend on that cell's
        // bounds. The shader runs vertically from the cell top to the value from
        // PaintUtils.computeHeightRatio, which is also the bottom of the band drawn below.
        gradientPaint.reset();
        gradientPaint.setAntiAlias(true);
        if (gradientColors.length > 1) {
            final Shader shader =  new LinearGradient(
                    bounds.left,
                    bounds.top,
                    bounds.left,
                    PaintUtils.computeHeightRatio(bounds, 2.0f, bounds.top),
                    gradientColors,
                    null,
                    Shader.TileMode.CLAMP
            );
            gradientPaint.setShader(shader);
        }
        canvas.drawRect(
                bounds.left,
                bounds.top,
                bounds.right,
                PaintUtils.computeHeightRatio(bounds, 2.0f, bounds.top),
                gradientPaint
        );

        float[] widths = new float[1];
        digitPaint.getTextWidths(digit, widths);
        // The horizontal position comes from a_2.B, given the cell width, the glyph width and
        // 2.0f. The baseline centres the font's top-to-bottom box in the cell: with height 28, top
        // -15 and bottom 4 the box is 19 tall, so the baseline is (28 - 19) / 2 + 0 + 15 = 19.5.
        float xPosition = a_2.B(bounds.width(), widths[0], 2.0f, bounds.left);
        canvas.drawText(
                digit,
                xPosition,
                (bounds.height() - (digitPaint.getFontMetrics().bottom - digitPaint.getFontMetrics().top)) / 2 +
                        bounds.top - digitPaint.getFontMetrics().top, digitPaint);

        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hourDigits == null || hourDigits.length == 0) {
            if (minuteDigits == null || minuteDigits.length == 0) {
                return;
            }
        }

        // lastX is the left edge of the next thing to draw, and each cell moves it on by itemWidth
        // plus itemGap.
        int lastX = 0;
        if (hourDigits != null && hourDigits.length > 0) {
            for (int i = 0; i < hourDigits.length; i++) {
                drawItem(canvas, hourDigits[i], lastX);
                lastX += itemWidth + itemGap;
            }
        }

        boolean displaySeparator = hourDigits != null && hourDigits.length > 0 && minuteDigits != null && minuteDigits.length > 0;
        if (displaySeparator){
            // The loop leaves one trailing itemGap after the last cell, and removing it puts the
            // separator exactly separatorGap from that cell. With width 20 and gap 2, two cells
            // leave lastX at 44, trimmed to 42, so the separator starts at 45 when separatorGap is
            // 3.
            if (lastX > 0){
                lastX -= itemGap;
            }
            float xPosition = lastX + separatorGap;
            // The baseline uses the measured height and digitPaint's metrics, although the
            // separator itself is drawn with labelPaint.
            float yPosition = (getMeasuredHeight() - (digitPaint.getFontMetrics().bottom - digitPaint.getFontMetrics().top)) / 2 - digitPaint.getFontMetrics().top;
            canvas.drawText(separatorText, xPosition, yPosition, labelPaint);

            // 存在分隔符
            float[] widths = new float[1];
            digitPaint.getTextWidths(separatorText, widths);
            // The next cell starts one separatorGap past the separator, using the same digitPaint
            // width that onMeasure added.
            lastX = (int) (separatorGap + widths[0] + xPosition);
        }

        if (minuteDigits != null && minuteDigits.length > 0) {
            for (int i = 0; i < minuteDigits.length; i++) {
                drawItem(canvas, minuteDigits[i], lastX);
                lastX += itemWidth + itemGap;
            }
        }
    }

    /**
     * Values of 10 or more are returned in decimal form, so 12 gives "12" and 125 gives "125".
     * Values from 1 to 9 go through PaintUtils.appendLong with a one-byte string decoded by XOR.
     * Zero and negative values return a fixed two-byte decoded string.
     */
    public final String formatTwoDigits(long value) {
        if (value >= 10) {
            return String.valueOf(value);
        } else if (value > 0) {
            byte[] originStrBytes = {66};
            byte[] keyBytes = {114, -34};
            byte[] resultBytes = new byte[originStrBytes.length];
            for (int index = 0, keyIdx = 0; index < originStrBytes.length; ++index, ++keyIdx) {
                if (keyIdx >= keyBytes.length) {
                    keyIdx = 0;
                }
                resultBytes[index] = (byte) (originStrBytes[index] ^ keyBytes[keyIdx]);
            }
            return PaintUtils.appendLong(new StringBuilder(), new String(resultBytes, StandardCharsets.UTF_8), value);
        } else {
            byte[] originStrBytes = {-90, -93};
            byte[] keyBytes = {-106, -109};
            byte[] resultBytes = new byte[originStrBytes.length];
            for (int index = 0, keyIdx = 0; index < originStrBytes.length; ++index, ++keyIdx) {
                if (keyIdx >= keyBytes.length) {
                    keyIdx = 0;
                }
                resultBytes[index] = (byte) (originStrBytes[index] ^ keyBytes[keyIdx]);
            }
            return new String(resultBytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * The quotient by 60 fills hourDigits and the remainder fills minuteDigits, one String per
     * character. For 725, the quotient 12 gives {"1", "2"}, and the remainder 5 goes through the
     * single-digit branch of formatTwoDigits.
     */
    public void setTimeLeft(long timeLeft) {
        long minute = timeLeft / 60;
        long seconds = timeLeft % 60;
        String hourDigitStr = formatTwoDigits(minute);
        String minuteDigitStr = formatTwoDigits(seconds);
        String[] hourDigits = new String[0];
        if (!TextUtils.isEmpty(hourDigitStr)){
            hourDigits = new String[hourDigitStr.length()];
            for (int i = 0; i < hourDigitStr.length(); i++) {
                hourDigits[i] = String.valueOf(hourDigitStr.charAt(i));
            }
        }
        String[] minuteDigits = new String[0];
        if (!TextUtils.isEmpty(minuteDigitStr)){
            minuteDigits = new String[minuteDigitStr.length()];
            for (int i = 0; i < minuteDigitStr.length(); i++) {
                minuteDigits[i] = String.valueOf(minuteDigitStr.charAt(i));
            }
        }
        // The measured width depends only on the two array lengths. When both lengths are
        // unchanged a redraw is enough. Otherwise, including the first call when the arrays are
        // still null, a layout pass is requested so onMeasure sees the new widths.
        if (this.hourDigits != null && this.hourDigits.length == hourDigits.length && this.minuteDigits != null && this.minuteDigits.length == minuteDigits.length) {
            this.hourDigits = hourDigits;
            this.minuteDigits = minuteDigits;
            invalidate();
            return;
        }

        this.hourDigits = hourDigits;
        this.minuteDigits = minuteDigits;
        requestLayout();
    }

    /**
     * Built once at class load by XOR-ing a one-byte array with a repeating key and decoding it as
     * UTF-8. onMeasure and onDraw use only the width of its first character.
     */
    public static final String separatorText;
    static {
        byte[] originStrBytes = {50};
        byte[] keyBytes = {8, 92};
        byte[] resultBytes = new byte[originStrBytes.length];
        for (int axis = 0, keyIdx = 0; axis < originStrBytes.length; ++axis, ++keyIdx) {
            if (keyIdx >= keyBytes.length) {
                keyIdx = 0;
            }
            resultBytes[axis] = (byte) (originStrBytes[axis] ^ keyBytes[keyIdx]);
        }
        separatorText = new String(resultBytes, StandardCharsets.UTF_8);
    }

    /**
     * Colours for the vertical band in each cell, from top to bottom; drawItem builds a shader
     * only when there are at least two.
     */
    public static final int[] gradientColors = new int[]{
            0xffffff,
            0xfffaefff
    };
}
