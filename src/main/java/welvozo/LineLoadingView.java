/*
 * Draws a white, 2 dp thick horizontal line centred in the view, with its length taken from
 * progress. An endless one-second animator, started in the constructor, calls a
 * FadeWidthUpdateListener on every frame.
 */
package welvozo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ui.anim.FadeWidthUpdateListener;

import app.util.AppUtils;

import app.core3.AppManager;

public class LineLoadingView extends View {
    public Paint linePaint;
    public float progress;
    public ValueAnimator progressAnimator;
    public float centerX;
    public int alpha;

    public LineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(AppUtils.dipToPx(AppManager.getAppContext(), 2.0F));

        progress = 0;
        alpha = 255;

        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(1000);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.addUpdateListener(new FadeWidthUpdateListener(this));
        progressAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progress is the line's full length in pixels, half on each side of centerX: centerX 540
        // and progress 300 draw from 390 to 690 at mid-height. At 0 nothing shows.
        canvas.drawLine(centerX - progress / 2, getHeight() / 2, centerX + progress / 2, getHeight() / 2, linePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, centerX stays 0, so the line is centred on the left edge.
        centerX = w / 2f;
    }

}
