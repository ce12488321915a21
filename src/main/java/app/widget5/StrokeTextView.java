/*
 * Draws the text twice: first as an outline, using a stroke paint in borderColor at borderWidth,
 * then as the normal fill on top. Measuring widens the view so the outline fits. The stroke paint
 * copies the text size, typeface, flags and alpha only once, in the constructor.
 */
package app.widget5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * 支持描边设置的TextView
 */
public class StrokeTextView extends LMTextView {
    public float borderWidth;
    public int borderColor;
    public TextPaint mStrokePaint;
    public boolean strokeEnabled = true;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

        // 获取描边颜色和宽度
        int borderColor = a.getColor(0, 0xFFFFFF);
        float borderWidth = a.getDimension(1, 0);

        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        // 初始化描边画笔
        mStrokePaint = new TextPaint();
        final TextPaint paint = getPaint();
        mStrokePaint.setTextSize(paint.getTextSize());
        mStrokePaint.setTypeface(paint.getTypeface());
        mStrokePaint.setFlags(paint.getFlags());
        mStrokePaint.setAlpha(paint.getAlpha());
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(borderColor);
        mStrokePaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeEnabled && mStrokePaint != null) {
            // Resets the colour on every draw, because setBorderColor only updates the field and
            // not the paint.
            mStrokePaint.setColor(borderColor);  // 确保 Paint 颜色正确
            final String text = getText().toString();
            final float textWidth = mStrokePaint.measureText(text);
            final float padding = getPaddingEnd() - getPaddingStart();
            // Centres the outline horizontally. For example, width 200, text width 100, start
            // padding 20 and end padding 10 give (200 - 100 + 10) / 2 = 55.
            final float x = (getWidth() - textWidth - padding) / 2;
            canvas.drawText(text, x, getBaseline(), mStrokePaint);
            // The fill is drawn second, so it covers the inner half of the outline.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mStrokePaint != null) {
            final String text = getText().toString();
            final float textWidth = mStrokePaint.measureText(text);
            final float padding = getPaddingLeft() + getPaddingRight();
            // For example, text 80, padding 16 and border 2 give a width of 80 + 16 + 4 = 100. The
            // width is never smaller than what super measured.
            final float totalWidth = textWidth + padding + borderWidth * 2;
            int newWidth = (int) totalWidth;
            if (newWidth < getMeasuredWidth()) {
                newWidth = getMeasuredWidth();
            }
            setMeasuredDimension(newWidth, getMeasuredHeight());
        }
    }

    /**
     * Does not invalidate the view, so the new colour appears only at the next redraw.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
