package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled with a left-to-right gradient of colors, with rounded ends when showRoundCorner
 * is set.
 */
public class GradientBarView extends View {
    public final int[] colors = new int[2];
    public boolean showRoundCorner;
    public float cornerRadius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounds the ends to half the height, or squares them. */
    public void updateShape() {
        cornerRadius = showRoundCorner ? getHeight() / 2f : 0f;
    }

    /** Takes the gradient's first and last colour from shaderColors and redraws. */
    public void setShaderColor(int[] shaderColors) {
        colors[0] = shaderColors[0];
        colors[1] = shaderColors[shaderColors.length - 1];
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShape();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }
}
