/*
 * Shows a particle animation by copying a bitmap that a FrameRenderer owns onto the view. When
 * particles change, onParticlesUpdated posts work to the UI thread that clears the renderer's
 * BitmapSurface, draws every particle into it and invalidates, and onDraw then copies that bitmap
 * onto the view's canvas. Both paths lock on the same surface object and check isInvalid before
 * touching it. onLayout keeps the renderer sized to the view.
 */
package app.praise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.bitmap.BitmapSurface;
import app.bitmap.Defaults;
import app.bitmap.FrameRenderer;
import app.bitmap.Particle;
import app.bitmap.ParticleListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PraiseView extends View implements ParticleListener {

    /**
     * Built with this view in the constructor and never replaced; its surface field is the lock
     * shared by drawing and particle updates.
     */
    public final FrameRenderer praiseController;

    /**
     * Null until setValidTouchRectRatio is called.
     */
    public RectF validTouchRectRatio;

    public PraiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        AtomicBoolean released = new AtomicBoolean(false);

        praiseController = new FrameRenderer(this);
    }

    @Override
    public void finalize() throws Throwable {
        byte[] bytes = {106, 11, 98, 3, 96, 11, 118, 7};
        byte[] mask = {44, 66};
        int length = bytes.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // XOR the bytes with the repeating mask
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            bytes[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        int flag = Defaults.FLAG_NONE;
        TextUtils.isEmpty(null);
        super.finalize();
    }

    public FrameRenderer getPraiseController() {
        return praiseController;
    }

    public RectF getValidTouchRectRatio() {
        return validTouchRectRatio;
    }

    public void setValidTouchRectRatio(RectF rectRatio) {
        // Stores a copy, so later edits to the caller's RectF do not change the value held here.
        validTouchRectRatio = new RectF(rectRatio);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FrameRenderer controller = this.praiseController;
        // Holding the surface monitor keeps this copy from running while the posted particle
        // redraw is rewriting the same bitmap.
        synchronized (controller.surface) {
            if (!controller.surface.isInvalid()) {
                BitmapSurface dest = controller.surface;
                if (!dest.isInvalid()) {
                    // Drawn unscaled at the top-left corner with no Paint.
                    canvas.drawBitmap(dest.bitmap, 0.0F, 0.0F, null);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout pass, so the renderer always receives the current width and
        // height, including after a resize.
        praiseController.setSize(getWidth(), getHeight());
    }

    @Override
    public void onParticlesUpdated(final List<Particle> list) {
        // Redraw afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    // View is detached.
                    return;
                }

                // Both INVISIBLE and GONE skip the redraw, and the surface keeps its previous
                // frame.
                if (getVisibility() != VISIBLE) {
                    // View is not visible.
                    return;
                }

                FrameRenderer controller = praiseController;
                synchronized (controller.surface) {
                    if (!controller.surface.isInvalid()) {
                        BitmapSurface dest = controller.surface;
                        if (!dest.isInvalid()) {
                            // SRC mode with a transparent colour replaces every pixel, erasing the
                            // previous frame before the particles are drawn again.
                            dest.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Particle particle = list.get(i);
                            Bitmap bitmap = particle.bitmap;
                            // Particles without a bitmap, or whose bitmap has been recycled, are
                            // skipped instead of drawn.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                PointF position = particle.position;
                                controller.surface.drawBitmap(particle.bitmap, position.x, position.y,
                                        particle.scale, particle.rotation, particle.alpha);
                            }
                        }
                    }
                }

                // Schedules onDraw, which copies the freshly drawn surface to the screen.
                invalidate();
            }
        });
    }

}
