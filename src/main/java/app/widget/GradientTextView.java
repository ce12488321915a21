/*
 * Text view that paints a rounded-corner background behind its text, filled with a solid colour or
 * a horizontal gradient taken from gradientColors. The corner radii come from layout attributes.
 * onDraw calls updateGradient with the current size, which rebuilds the paint only when the size
 * changes or a rebuild is forced, and then draws the rounded path before the text.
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
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class GradientTextView extends LMTextView {

    public RectF bounds = new RectF();
    public float[] cornerRadii;
    public int[] gradientColors = new int[] {0x33000000};
    public Path clipPath;
    public Paint gradientPaint;

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView2, 0, 0);
        float leftTopRadius = ta.getDimension(1, 0);
        float rightTopRadius = ta.getDimension(3, 0);
        float leftBottomRadius = ta.getDimension(0, 0);
        float rightBottomRadius = ta.getDimension(2, 0);
        ta.recycle();

        // Path.addRoundRect takes x and y radii for each corner in the order top-left, top-right,
        // bottom-right, bottom-left, so each attribute fills one pair: index 1 is top-left, 3
        // top-right, 2 bottom-right and 0 bottom-left.
        cornerRadii = new float[] {
                leftTopRadius,
                leftTopRadius,
                rightTopRadius,
                rightTopRadius,
                rightBottomRadius,
                rightBottomRadius,
                leftBottomRadius,
                leftBottomRadius,
        };
        clipPath = new Path();

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
    }

    public final void updateGradient(int viewWidth, int viewHeight, boolean force) {
        if (gradientColors == null || gradientColors.length == 0 ) {
            gradientPaint.reset();
            return;
        }
        // A zero size is stored in bounds so onDraw skips drawing; the paint is left as it was.
        if (viewWidth == 0 || viewHeight == 0) {
            bounds.set(0, 0, viewWidth, viewHeight);
            return;
        }
        // bounds also caches the last size, so repeated draws at the same size reuse the existing
        // shader.
        if (bounds.width() == viewWidth && bounds.height() == viewHeight && !force){
            return; //无需重绘
        }

        bounds.set(0, 0, viewWidth, viewHeight);
        gradientPaint.reset();

        if (gradientColors.length == 1){
            gradientPaint.setColor(gradientColors[0]);
            return;
        }

        // The shader gets its own copy of the colours, so later edits to the gradientColors array
        // do not reach it. Both y values are the same point, so the gradient runs left to right.
        int[] colors = new int[gradientColors.length];
        System.arraycopy(gradientColors, 0, colors, 0, colors.length);
        final Shader shader = new LinearGradient(
                bounds.left,
                PaintUtils.computeHeightRatio(bounds, 2, bounds.top),
                bounds.right,
                PaintUtils.computeHeightRatio(bounds, 2, bounds.top),
                colors,
                null,
                Shader.TileMode.CLAMP
        );
        gradientPaint.setShader(shader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        updateGradient(getWidth(), getHeight(), false);

        final RectF bounds = this.bounds;
        if (bounds.width() != 0 && bounds.height() != 0){
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
            // Drawn before super.onDraw so the text sits on top of the fill.
            canvas.drawPath(clipPath, gradientPaint);
        }

        super.onDraw(canvas);
    }

    public void setGradientColors(int... colors) {
        // Null or empty input falls back to one translucent black, so updateGradient always sees
        // at least one colour. force is true because the view size is unchanged, and the cache
        // check would otherwise keep the old paint.
        this.gradientColors = colors == null || colors.length == 0 ? new int[] {0x33000000} : colors;
        updateGradient(getWidth(), getHeight(), true);
        invalidate();
    }
}
