/*
 * Draws a horizontal pill-shaped bar with two overlapping progress segments over a rounded
 * background. The constructor reads colors and progress values from styled attributes, falling
 * back to the static defaults, and prepares one paint per layer. onDraw then paints the
 * background, the first segment and the second segment, all from the left edge, each width scaled
 * against maxProgress. Each setter updates its field, and its paint for colors, then invalidates
 * so the next draw shows the change.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.util.ChatUtils;

import com.app.live.R;

public class DualProgressBar extends View {

    /**
     * 默认进度条背景颜色
     */
    @ColorInt
    public static final int defaultBackgroundColor = Color.parseColor(ChatUtils.decoderB.decode(new byte[]{},new byte[]{}));
    /**
     * 默认进度条第一个进度颜色
     */
    @ColorInt
    public static final int defaultFirstColor = Color.parseColor(ChatUtils.decoderB.decode(new byte[]{},new byte[]{}));
    /**
     * 默认进度条第二个进度颜色
     */
    @ColorInt
    public static final int defaultSecondColor = Color.parseColor(ChatUtils.decoderB.decode(new byte[]{},new byte[]{}));

    /**
     * 整个进度条背景颜色
     */
    @ColorInt
    public int backgroundColor;

    /**
     * 第一个进度颜色
     */
    @ColorInt
    public int firstColor;

    /**
     * 第二个进度颜色
     */
    @ColorInt
    public int secondColor;

    /**
     * 第一个进度已经取得的进度
     */
    public int firstProgress;

    /**
     * 第二个进度已经取得的进度
     */
    public int secondProgress;

    /**
     * 最大的进度
     */
    public int maxProgress;

    /**
     * 用于绘制进度条的画笔引用
     */
    public Paint backgroundPaint;
    public Paint firstPaint;
    public Paint secondPaint;

    public DualProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Attribute values are read by index from the SecondProgressView styleable, so each index
        // must match that attribute set's order. The fallbacks are 100 for the maximum and 0 for
        // both progresses.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecondProgressView,
                0, 0);
        backgroundColor = typedArray.getColor(0,
                defaultBackgroundColor);
        firstColor = typedArray.getColor(1,
                defaultFirstColor);
        secondColor = typedArray.getColor(4,
                defaultSecondColor);
        maxProgress = typedArray.getInt(3, 100);
        firstProgress = typedArray.getInt(2, 0);
        secondProgress = typedArray.getInt(5, 0);
        // The TypedArray is recycled once every value has been read, and it must not be read after
        // this point.
        typedArray.recycle();

        //初始化进度条的画笔
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // firstPaint and secondPaint come from PaintUtils.applyColor, given the previous paint and
        // a color. secondPaint's color is then set to secondColor explicitly.
        firstPaint = PaintUtils.applyColor(backgroundPaint, backgroundColor);
        firstPaint.setAntiAlias(true);
        secondPaint = PaintUtils.applyColor(firstPaint, firstColor);
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(secondColor);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Using half the height as the corner radius makes each end a full semicircle. For
        // example, a height of 20 gives a radius of 10.
        int radius = height / 2;
        //绘制背景颜色条
        RectF backgroundRectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(backgroundRectF, radius, radius, backgroundPaint);

        //绘制第一段进度
        float firstProgressWidth = ((float) firstProgress / (float) maxProgress) * width;
        // The width is progress/maxProgress of the view width in float math. For example, 30 of
        // 100 on a 300 px view gives 90 px. maxProgress is the divisor, so it must be nonzero, and
        // a progress above it gives a rectangle wider than the view.
        RectF firstProgressRectF = new RectF(0, 0, firstProgressWidth, height);
        canvas.drawRoundRect(firstProgressRectF, radius, radius, firstPaint);

        //绘制第二段进度
        float secondProgressWidth = ((float) secondProgress / (float) maxProgress) * width;
        RectF secondProgressRectF = new RectF(0, 0, secondProgressWidth, height);
        // The second segment is drawn last and also starts at x 0. Where it is longer it covers
        // the first segment, and where it is shorter the first segment shows beyond it.
        canvas.drawRoundRect(secondProgressRectF, radius, radius, secondPaint);
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // This override does not call View.setBackgroundColor, so it recolors the bar's background
        // paint instead of setting a view background.
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setFirstColor(@ColorInt int firstColor) {
        this.firstColor = firstColor;
        firstPaint.setColor(firstColor);
        invalidate();
    }

    public void setSecondColor(@ColorInt int secondColor) {
        this.secondColor = secondColor;
        secondPaint.setColor(secondColor);
        invalidate();
    }

    public void setFirstProgress(int firstProgress) {
        // Progress is stored without clamping. invalidate schedules a redraw with the new width.
        this.firstProgress = firstProgress;
        invalidate();
    }

    public void setSecondProgress(int secondProgress) {
        this.secondProgress = secondProgress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Changing the maximum rescales both segments on the next draw.
        this.maxProgress = maxProgress;
        invalidate();
    }
}
