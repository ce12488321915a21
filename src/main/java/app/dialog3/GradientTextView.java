/*
 * Draws text filled with a two-colour linear gradient. The constructor reads an on/off flag, a
 * direction and two colours from GradientBorderTextView style attributes, and onDraw puts a
 * matching shader on the text paint before the normal draw.
 */
package app.dialog3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class GradientTextView extends LMTextView {
    public boolean gradientEnabled;
    public boolean verticalGradient;
    public int gradientStartColor;
    public int gradientEndColor;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderTextView);
        // These two attributes are read but their values are not kept.
        a.getColor(0, 0x00FFFFFF);
        a.getDimension(1, 0);
        this.gradientEnabled = a.getBoolean(2, false);
        // The gradient is vertical unless the attribute turns this off; both colours default to
        // fully transparent white.
        this.verticalGradient = a.getBoolean(5, true);
        this.gradientStartColor = a.getColor(4, 0x00FFFFFF);
        this.gradientEndColor = a.getColor(3, 0x00FFFFFF);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.gradientEnabled) {
            TextPaint textPaint = this.getPaint();
            textPaint.setStyle(Paint.Style.FILL);
            // Built against the current height and width on each draw, so the gradient spans the
            // whole view after any resize.
            LinearGradient verticalGradient = new LinearGradient(0, 0, 0, this.getHeight(),
                    this.gradientStartColor, this.gradientEndColor, Shader.TileMode.CLAMP);
            textPaint.setShader(this.verticalGradient ? verticalGradient
                    : new LinearGradient(0, 0, this.getWidth(), 0,
                            this.gradientStartColor, this.gradientEndColor, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
        } else {
            // When the gradient is off, the paint is drawn with whatever shader it already holds.
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
