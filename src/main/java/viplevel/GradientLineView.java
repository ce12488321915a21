package viplevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal line that fades in from transparent to its colour, as drawn beside the VIP
 * level title.
 */
public class GradientLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.WHITE;

    public GradientLineView(Context context) {
        super(context);
    }

    public GradientLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the colour from a colour string such as "#FFD700"; an empty or bad string keeps the old one. */
    public void setLineColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            lineColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int transparent = lineColor & 0x00FFFFFF;
        paint.setShader(new LinearGradient(0, 0, width, 0, transparent, lineColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
    }
}
