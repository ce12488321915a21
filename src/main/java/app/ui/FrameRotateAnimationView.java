/*
 * Spins a bitmap in 45-degree steps. startAnimation schedules a timer task every 150 ms that posts
 * CMD_REDRAW to a main-looper handler, and the handler invalidates the view while running is set.
 * Each onDraw then advances the angle and draws the bitmap rotated about its centre. stopAnimation
 * cancels the timer and clears running, and with autoStart, attach and visibility changes start or
 * stop it.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.widget.BitmapGuardImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import java.util.TimerTask;

import app.util.TimerTasks;

public class FrameRotateAnimationView extends BitmapGuardImageView {


    /**
     * Bound to the main looper, so invalidate, triggered from the timer thread, runs on the UI
     * thread.
     */
    public AnimationHandler handler = new AnimationHandler();
    public boolean running = false;

    public int rotation = 0;
    public int rotationStep = 45;
    public Bitmap bitmap = null;
    public Matrix matrix = new Matrix();
    /**
     * Id returned by TimerTasks.scheduleRepeating. Values above 0 mark a scheduled task.
     */
    public int timerId = 0;
    public TimerTask timerTask = null;
    public int imageResId;
    public boolean autoStart;

    public class AnimationHandler extends Handler {

        public AnimationHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops redraw messages that were already queued when stopAnimation ran.
            if (!running) {
                return;
            }
            switch (msg.what) {
                case CMD_REDRAW:
                    invalidate();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    public FrameRotateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray array = context.obtainStyledAttributes(attrs,
                com.app.live.R.styleable.FrameRotateAnimationView, 0, 0);
        imageResId = array.getResourceId(1, R.drawable.fxl);
        autoStart = array.getBoolean(0, false);
        array.recycle();
    }

    public void startAnimation() {
        if (running) {
            return;
        }
        running = true;
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(CMD_REDRAW);
                }

            }
        };

        // Cancels any recorded task before scheduling, so an older timer can't keep posting
        // alongside the new one.
        if (timerId > 0) {
            TimerTasks.cancelTask(timerId);
            timerId = 0;
        }
        timerId = TimerTasks.scheduleRepeating(this.timerTask, 150L, 150L);

    }

    public void stopAnimation() {
        if (this.timerId > 0) {
            TimerTasks.cancelTask(timerId);
            this.timerId = 0;
        }
        running = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (autoStart) {
            stopAnimation();
        }else{
            stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        if (bitmap == null) {
            // Loaded lazily on first draw. If it yields null, nothing is drawn and loading is
            // retried on the next draw.
            bitmap = LMBitmapHelper.loadBitmap(imageResId);
        }

        if (bitmap != null) {
            // Advances on every draw, not only on timer ticks: 45, 90 … 360, then 405 exceeds 360
            // and wraps to 45, giving eight frames per turn. super.onDraw is never called, so only
            // this bitmap is painted.
            rotation += rotationStep;
            if (rotation > 360) {
                rotation = rotationStep;
            }

            matrix.setRotate(rotation, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);

            canvas.drawBitmap(bitmap, matrix, null);

        }

        canvas.restore();

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if(autoStart){
            // The changed view may be an ancestor, so this view's own visibility is checked too.
            if (visibility == View.VISIBLE
                    && getVisibility() == View.VISIBLE) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }

    }

    private static final int CMD_REDRAW = 0xCAFABB39;

}
