/*
 * Horizontal progress bar: a rounded track filled with trackColor, covered by a rounded bar that
 * is progress times the view width and filled with a gradient from startColor to endColor. Colors
 * and corner radius come from styled attributes, and setProgress redraws only for a new value
 * between 0 and 1.
 */
package app.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.util3.ScreenUtils;

import com.app.live.R;

public class LevelProgressView extends View {
    public Paint paint;
    public float progress;
    public int trackColor;
    public int startColor;
    public int endColor;
    public float cornerRadius;
    /**
     * One rect reused for both the track and the bar, so onDraw allocates no rect.
     */
    public RectF rect;

    public LevelProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.LevelView);
        this.trackColor = array.getColor(0, 1291845632);
        this.startColor = array.getColor(3, -15014401);
        this.endColor = array.getColor(2, -13581057);
        this.cornerRadius = array.getDimension(1, ScreenUtils.dpToPixels(context, 3.0f));
        array.recycle();
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until the view has a non-zero size.
        if (width > 0 && height > 0) {
            // Resetting clears the shader left from the previous frame, so the track is drawn in
            // the flat trackColor.
            this.paint.reset();
            int color = this.paint.getColor();
            this.paint.setColor(this.trackColor);
            this.rect.set(0.0f, 0.0f, width, height);
            RectF trackRect = this.rect;
            float radius = this.cornerRadius;
            canvas.drawRoundRect(trackRect, radius, radius, this.paint);
            this.paint.setColor(color);
            // Example: progress 0.25 on a 200 px wide view gives a 50 px bar, and the gradient
            // stretches over those 50 px, so both end colors always show.
            float progressWidth = this.progress * width;
            this.paint.setShader(new LinearGradient(0.0f, 0.0f, progressWidth, height, this.startColor, this.endColor, Shader.TileMode.CLAMP));
            this.rect.set(0.0f, 0.0f, progressWidth, height);
            RectF progressRect = this.rect;
            float progressRadius = this.cornerRadius;
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        int max = Math.max(getSuggestedMinimumWidth(), size);
        int max2 = Math.max(getSuggestedMinimumHeight(), size2);
        // 1073741824 is MeasureSpec.EXACTLY; in AT_MOST or UNSPECIFIED mode the view takes the
        // offered size, raised to the suggested minimum, so AT_MOST 300 with a minimum of 0
        // measures 300.
        if (1073741824 != mode) {
            size = max;
        }
        if (1073741824 != mode2) {
            size2 = max2;
        }
        setMeasuredDimension(size, size2);
    }

    public void setProgress(float f) {
        // Values outside 0 to 1 are ignored without error; Float.compare also rejects NaN and
        // -0.0f, and an unchanged value skips the redraw.
        if (Float.compare(f, 0.0f) >= 0 && Float.compare(f, 1.0f) <= 0 && Float.compare(this.progress, f) != 0) {
            this.progress = f;
            invalidate();
        }
    }
}
