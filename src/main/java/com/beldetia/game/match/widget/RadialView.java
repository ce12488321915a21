package com.beldetia.game.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** The match result's glow: a radial gradient from the team's colour at the centre to clear. */
public class RadialView extends View {
    /** The glow colours of team 1 and of the other team. */
    public static final int[] colors = {Color.rgb(64, 156, 255), Color.rgb(255, 82, 82)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radialColor = colors[0];

    public RadialView(Context context) {
        this(context, null);
    }

    public RadialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadialColor(int color) {
        radialColor = color;
        paint.setShader(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = Math.max(cx, cy);
        if (radius <= 0.0F) {
            return;
        }
        paint.setShader(new RadialGradient(cx, cy, radius, radialColor, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
