/*
 * Draws a rounded gray track with a purple gradient bar over it, the bar's width being a fraction
 * of the track. onSizeChanged sizes the track, setProgress derives the bar rectangle and its
 * shader from that track, and onDraw paints both with a corner radius of half the view height.
 */
package ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GradientProgressView extends View {

    public Paint progressPaint;
    public Paint trackPaint;
    public float progress;
    public RectF trackRect;
    public RectF progressRect;

    public GradientProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        trackRect = new RectF();
        progressRect = new RectF();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0xFFB3B3B3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height, by integer division, as the radius gives pill-shaped ends.
        canvas.drawRoundRect(trackRect, getHeight()/2, getHeight()/2, trackPaint);
        canvas.drawRoundRect(progressRect, getHeight()/2, getHeight()/2, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackRect.set(0, 0, w, h);
    }

    public void setProgress(float progress) {
        // Progress is clamped to 0..1; for example, 0.4 on a 300 px track gives a 120 px bar.
        if (progress < 0) {
            progress = 0f;
        }
        if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        // The bar is sized only here, from the current track, so a call made before the first
        // layout gives a zero-width bar until setProgress runs again.
        progressRect.set(0,0, trackRect.width()*this.progress, trackRect.height());

        // A new gradient is built on each call and spans only the filled part, so its colors
        // stretch with the bar.
        Shader shader = new LinearGradient(progressRect.left,progressRect.height()/2, progressRect.right, progressRect.height()/2, new int[]{0xFF9D1DFF,0xFFDA74FF}, null, Shader.TileMode.REPEAT);
        progressPaint.setShader(shader);
        invalidate();
    }

}
