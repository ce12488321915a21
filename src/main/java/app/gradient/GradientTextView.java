/*
 * Tints text with a linear gradient by drawing gradient-filled rectangles over it. layoutRects
 * rebuilds the rectangle and paint pairs on every size change: one pair covers the whole view, or
 * one pair covers each text line. onDraw then paints them with SRC_ATOP so only the text pixels
 * take the colors. gradientColors, gradientType and multiLine are read only in layoutRects, so
 * they must be set before the size changes.
 */
package app.gradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.chat3.PaintFactory;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.util.ArrayList;
import java.util.List;

public class GradientTextView extends LMTextView {

    /**
     * A value of 1 gives a top-to-bottom gradient; any other value gives a left-to-right one.
     */
    public int       gradientType = 1;
    public boolean   multiLine;
    public List<Pair<RectF,Paint>> rectPaints;

    //渐变色的颜色列表
    public int[] gradientColors;


    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // The hardware layer gives the view its own buffer, so the SRC_ATOP rectangles blend only
        // with what this view drew.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public final Paint createGradientPaint(RectF gradientRect,int[] gradientColors,int gradientType) {
        Paint mPaint = PaintFactory.createPaint(true);
        // With an empty rectangle or no colors, the paint is returned without a shader or transfer
        // mode.
        if(gradientRect.width() == 0 || gradientRect.height() == 0 || gradientColors == null || gradientColors.length == 0) {
            return mPaint;
        }

        if(gradientType ==1){
            //从上往下
            LinearGradient lg = new LinearGradient(gradientRect.left + gradientRect.width() / 2, gradientRect.top,
                    gradientRect.left + gradientRect.width() / 2, gradientRect.bottom,
                    gradientColors, null, Shader.TileMode.CLAMP);

            mPaint.setAntiAlias(true);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            mPaint.setShader(lg);

        }else {
            //从左往右
            float hy1 = TextHelper.computeHeightRatio(gradientRect, 2f, gradientRect.top);
            float hy2 = TextHelper.computeHeightRatio(gradientRect, 2f, gradientRect.top);
            LinearGradient lg = new LinearGradient(gradientRect.left, hy1,
                    gradientRect.right, hy2,
                    gradientColors, null, Shader.TileMode.CLAMP);

            mPaint.setAntiAlias(true);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            mPaint.setShader(lg);
        }

        return mPaint;
    }

    public void layoutRects(int width, int height) {
        if(rectPaints == null) {
            rectPaints = new ArrayList<>();
        }

        // The list is cleared on every call, so rectangles from an earlier size never survive. The
        // early returns below leave it empty, and onDraw then adds nothing.
        rectPaints.clear();
        if(width == 0 || height == 0) {
            return;
        }

        if(gradientColors == null || gradientColors.length == 0) {
            return;
        }

        if(!multiLine) {
            RectF rectF2 = new RectF(0, 0, width, height);
            Pair<RectF, Paint> rectFPaintPair2 = Pair.create(rectF2, createGradientPaint(rectF2, gradientColors,gradientType));
            rectPaints.add(rectFPaintPair2);

        }else{
            int realHeight = height - getPaddingTop() - getPaddingBottom();

            if(realHeight <= 0) return;

            int lineHeight = getLineHeight();
            //计算多行情况下的渐变颜色区域
            int index = getPaddingTop();
            // Strips start below the top padding and step by the line height, so each line gets
            // the full color range. With height 100, padding 10 top and bottom and line height 30,
            // realHeight is 80 and the strips are 10–40, 40–70 and 70–100; the last one reaches
            // into the bottom padding.
            for(int i = 0; i < realHeight; i+=lineHeight) {
                RectF rectF = new RectF(0, index, width, index + lineHeight);
                Pair<RectF, Paint> rectFPaintPair = Pair.create(rectF,
                            createGradientPaint(rectF, gradientColors,gradientType));

                rectPaints.add(rectFPaintPair);
                index += lineHeight;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Text is drawn first so the overlaid rectangles have text pixels to blend onto.
        super.onDraw(canvas);
        if(rectPaints != null) {
            int size = rectPaints.size();
            if(size == 0) {
                return;
            }
            for(int i =0; i < size; i++) {
                Pair<RectF, Paint> mPaint = rectPaints.get(i);
                if(mPaint.first != null && mPaint.second != null) {
                    canvas.drawRect(mPaint.first, mPaint.second);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects(w, h);
    }
}
