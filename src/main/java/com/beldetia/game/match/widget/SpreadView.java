package com.beldetia.game.match.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The matching page's waiting ripple: up to three rings spread out from the centre and fade as
 * they grow, each driven by its own animator through fractions.
 */
public class SpreadView extends View {
    public ValueAnimator[] animators;
    public float[] fractions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setFraction(int index, float fraction) {
        if (fractions != null && index >= 0 && index < fractions.length) {
            fractions[index] = fraction;
            invalidate();
        }
    }

    public void stopAnimation() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                }
            }
        }
        if (fractions != null) {
            for (int i = 0; i < fractions.length; i++) {
                fractions[i] = 0.0F;
            }
        }
        setVisibility(View.GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fractions == null) {
            return;
        }
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float maxRadius = Math.min(cx, cy);
        for (float fraction : fractions) {
            if (fraction <= 0.0F) {
                continue;
            }
            paint.setAlpha((int) (255 * (1.0F - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
    }
}
