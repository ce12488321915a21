/*
 * Fills a closed curve with one colour and, clipped inside it, draws a blurred radial glow that
 * turns about the view centre while its alpha dips and recovers once per turn. A timer task from
 * startRotation advances a counter off the UI thread, maps it to a 0..1 progress and calls
 * postInvalidate, and dispatchDraw reads that progress. onSizeChanged builds the outline, the glow
 * bounds and the shader that drawing uses. Rotation runs only while attached and visible: attach
 * or setVisibility restart it when autoStart is set, and detach or hiding stop it.
 */
package app.livehome;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.TimerTask;

import app.util.TimerTasks;

public class HeartSpinnerView extends FrameLayout {

    /**
     * The constructor is the only place these colours reach the paints, so a later primaryColor
     * change does not recolour the fill; secondaryColor is read again for the gradient on every
     * size change.
     */
    public int primaryColor = 0xFF9D1DFF;
    public int secondaryColor = 0xFFFF1DA5;
    public boolean autoStart = false;
    public Path heartPath = new Path();
    public Paint heartPaint;
    public RectF bounds;
    public Paint glowPaint;

    /**
     * Written by the timer thread and read by dispatchDraw on the UI thread, hence volatile; it
     * stays in [0, 1).
     */
    public volatile float progress;
    public int timerId;

    public HeartSpinnerView(Context context, AttributeSet attr) {
        super(context, attr, 0, 0);
        this.heartPaint = new Paint();
        heartPaint.setColor(primaryColor);
        heartPaint.setAntiAlias(true);
        this.bounds = new RectF();
        this.glowPaint = new Paint();
        glowPaint.setColor(secondaryColor);
        glowPaint.setAntiAlias(true);
    }

    /**
     * count is ticks per second and must be positive, and count * duration must reach 1000 so the
     * frame total is nonzero.
     */
    public final void startRotation(final int count, final long duration) {
        if (!isAttachedToWindow()) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Cancelling first keeps at most one task per view; each new task starts frameCount at
        // zero, so a restart begins the turn again.
        stopRotation();
        SpinTask task = new SpinTask(count) {
            @Override
            public void run() {
                frameCount++;
                long l = frameCount % count;
                // one full turn takes `duration` milliseconds at `count` frames per second
                long total = count * duration / 1000;
                // Example: count 10, duration 7000 gives total 70, so progress steps by 1/70 every
                // 100 ms tick and wraps after 70 ticks.
                progress = (float) (frameCount % total) / total;
                postInvalidate();
            }
        };
        long d = 1000 / count;
        this.timerId = TimerTasks.scheduleRepeating(task, d, d);
    }

    public final void stopRotation() {
        if (timerId > 0) {
            TimerTasks.cancelTask(timerId);
            timerId = 0;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // save and restore confine the clip and rotation to the glow, so children drawn by super
        // are unaffected.
        canvas.drawPath(heartPath, heartPaint);
        canvas.save();
        canvas.clipPath(heartPath);
        canvas.rotate(this.progress * 360, getWidth() / 2, getHeight() / 2);
        int a;
        // Alpha falls from 255 at progress 0 to 102 just before 0.5, then climbs from 102 back
        // toward 255; at 0.25 the factor is 0.3 giving 178, at 0.75 it is 0.7 giving 178.
        if (this.progress >= 0.5f) {
            float factor = 0.4f + (this.progress - 0.5f) / 0.5f * 0.6f;
            a = (int) (factor * 255);
        } else {
            float factor = this.progress / 0.5f * 0.6f;
            a = (int) ((1 - factor) * 255);
        }
        this.glowPaint.setAlpha(a);
        canvas.drawRoundRect(this.bounds, this.bounds.width() / 2, this.bounds.height() / 2, this.glowPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startRotation(10, 7000);
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heartPath.reset();
        // outline of the curve |x|^3 + |y|^3 = r^3, centred in the view
        int radius = w > h ? h / 2 : w / 2;
        for (int i = 0; i < 2 * radius; i++) {
            int newX = i - radius;
            float xArg = newX + w - (w / 2);
            float yArg = (float) (Math.pow(Math.abs(Math.pow(radius, 3) - Math.pow(Math.abs(newX), 3)), 1.0f/3) + h - (h / 2));
            if (i == 0) {
                heartPath.moveTo(xArg, yArg);
            } else {
                heartPath.lineTo(xArg, yArg);
            }
        }

        for (int i = radius * 2; i < radius * 4; i++) {
            int newX = radius * 3 - i;
            float xArg = newX + w - (w / 2);
            float yArg = (float) (-Math.pow(Math.abs(Math.pow(radius, 3) - Math.pow(Math.abs(newX), 3)), 1.0f/3) + h - (h / 2));
            heartPath.lineTo(xArg, yArg);
        }
        int radius2 = w > h ? h : w;
        int dxx = w > h ? (w - h) / 2 : 0;
        int dyy = w > h ? 0 : (h - w) / 2;
        this.bounds.set(
                dxx - radius2, dyy - radius2,
                dxx + radius2, dyy + radius2);
        BlurMaskFilter filter = new BlurMaskFilter(radius2 / 2, BlurMaskFilter.Blur.NORMAL);
        this.glowPaint.setMaskFilter(filter);
        int[] colors = new int[] {this.secondaryColor, 0x00FFFFFF};
        float[] positions = new float[] { 0.0f, 0.7f };
        RadialGradient gradient = new RadialGradient(dxx, dyy, radius2, colors, positions, Shader.TileMode.CLAMP);
        this.glowPaint.setShader(gradient);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // super runs first so the visibility check inside startRotation sees the new value.
        if (visibility == VISIBLE && autoStart) {
            startRotation(10, 7000);
        }
        if (visibility != VISIBLE) {
            stopRotation();
        }
    }

    public static abstract class SpinTask extends TimerTask {
        public long frameCount;
        public final int count;

        public SpinTask(int c) {
            this.count = c;
        }
    }


}
