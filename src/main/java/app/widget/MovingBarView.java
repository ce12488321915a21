/*
 * Draws three rounded bars that rise and fall like an equalizer, driven by a Handler. Every 60 ms
 * the handler moves each bar's top edge by 2 px and requests a redraw. onSizeChanged lays out the
 * bars. Attaching and visibility changes restart the message loop, a size change starts it if
 * idle, and detaching stops it. The handler holds the view through a weak reference, so queued
 * messages do not keep a discarded view in memory.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class MovingBarView extends View {

    public int width;
    public float height;
    public float halfWidth;
    public Paint paint;
    /**
     * Ordered left, middle, right; directions is parallel to this array.
     */
    public RectF[] rects;
    // bar size
    public float barWidth;
    public float barHeight;
    // 1 moves up, 2 moves down
    public int[] directions;
    public BarHandler animHandler;


    /**
     * Only the first two bars are kept as fields; the third is reachable only through rects.
     */
    public RectF topRect = new RectF();

    public RectF middleRect = new RectF();

    public MovingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        RectF bottomRect = new RectF();

        rects = new RectF[]{topRect, middleRect, bottomRect};
        animHandler = new BarHandler(this);

        directions = new int[]{1, 2, 2};
        // The bar colour string is built from bytes and then parsed, and parseColor throws if its
        // format is invalid.
        byte[] colorItems = {109, -58, 8, -58, 8, -58, 8, -58, 8};
        byte[] keyItems = {78, -128};
        for (int i = 0, k = 0; i < colorItems.length; i++, k++) {
            if (k >= keyItems.length) {
                k = 0;
            }
            colorItems[i] ^= keyItems[k];
        }
        String colorHex = new String(colorItems, StandardCharsets.UTF_8);
        int barColor = Color.parseColor(colorHex);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(barColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animHandler != null) {
            // Removing pending messages before sending leaves exactly one message in the queue, so
            // repeated attaches do not speed up the animation.
            animHandler.removeMessages(0x300);
            if (getVisibility() == View.VISIBLE && !animHandler.hasMessages(0x300)) {
                animHandler.sendEmptyMessage(0x300);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animHandler != null) {
            // With the message gone, the loop stops, because each tick schedules the next one.
            animHandler.removeMessages(0x300);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < rects.length; i++) {
            // Corners use a fixed 15-px radius whatever the view size is.
            canvas.drawRoundRect(rects[i], 15, 15, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        halfWidth = w * 1f / 2f;
        // Each bar is a fifth of the width and its minimum height a tenth of the height. Example:
        // in a 100×200 view both are 20.5, so the left bar starts at top 179.5, the middle at 100
        // and the right at 0.
        barWidth = w * 1f / 5f + 0.5f;
        barHeight = h * 1f / 10f + 0.5f;

        height = h;

        rects[0].set(0, height - barHeight, barWidth, height);
        rects[1].set(halfWidth - barWidth / 2, height / 2, halfWidth + barWidth / 2, height);
        rects[2].set(width - barWidth, 0, width, height);

        // Starts the loop only if it is not already running, so a resize does not add a second
        // message chain.
        if (animHandler != null && !animHandler.hasMessages(0x300)) {
            animHandler.sendEmptyMessage(0x300);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animHandler != null) {
            animHandler.removeMessages(0x300);
            if (visibility == View.VISIBLE && !animHandler.hasMessages(0x300)) {
                animHandler.sendEmptyMessage(0x300);
            }
        }
    }

    /**
     * @Description 内存泄露处理
     */
    public static class BarHandler extends Handler {
        public WeakReference<MovingBarView> viewRef = null;

        public BarHandler(MovingBarView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            MovingBarView barView = viewRef.get();
            if (barView == null) {
                return;
            }

            // Pixels the top edge moves per 60-ms tick, about 33 px per second.
            int speed = 2;

            for (int i = 0; i < barView.rects.length; i++) {
                // Only the top edge moves while the bottom stays fixed, so each bar grows and
                // shrinks. It turns downward at or above 0 and turns upward once it is within
                // barHeight of the bottom.
                if (barView.rects[i].top <= 0 && barView.directions[i] != 2) {
                    barView.directions[i] = 2;
                } else if (barView.rects[i].top >= barView.height - barView.barHeight && barView.directions[i] != 1) {
                    barView.directions[i] = 1;
                }
                if (barView.directions[i] == 1) {
                    barView.rects[i].set(barView.rects[i].left, barView.rects[i].top - speed, barView.rects[i].right, barView.rects[i].bottom);
                } else {
                    barView.rects[i].set(barView.rects[i].left, barView.rects[i].top + speed, barView.rects[i].right, barView.rects[i].bottom);
                }
            }

            // The loop itself never checks visibility; it runs until removeMessages is called from
            // detach or a visibility change.
            barView.postInvalidate();
            if (barView.animHandler != null) {
                barView.animHandler.sendEmptyMessageDelayed(0x300, 60);
            }
        }
    }

}
