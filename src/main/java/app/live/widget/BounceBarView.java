/*
 * Draws three rounded bars that bounce like a level meter, driven by a Handler message that
 * reschedules itself rather than by an Animator. layoutBars places the bars for the current size
 * and orientation and starts the tick loop. Each tick in AnimationHandler moves every bar, flips
 * that bar's entry in directions at its turning points, requests a redraw and posts the next tick
 * after delayMillis. The attach, detach and visibility callbacks clear pending ticks and restart
 * them only when visible, so one loop runs at a time and none runs while hidden.
 */
package app.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BounceBarView extends View {
    public Paint paint;
    public int width;
    public int height;
    public float barWidth;
    public float centerX;
    public float edgeGap;
    public float heightPx;

    /**
     * One rect per bar, changed in place by layoutBars and by the handler; onDraw only reads them.
     */
    public final RectF[] bars = new RectF[]{new RectF(), new RectF(), new RectF()};
    /**
     * Created during field initialization, before the constructor body runs, which is why the
     * constructor can already copy the delay into it.
     */
    public AnimationHandler handler = new AnimationHandler(this);
    /**
     * Motion state per bar, either 1 or 2, whose meaning depends on orientation (see
     * handleMessage); layoutBars resets the rects but leaves these values as they are.
     */
    public final int[] directions = new int[]{1, 2, 2};
    /**
     * 2 selects the layout centered on the middle of the height; any other value uses the layout
     * anchored to the bottom edge.
     */
    public int orientation = 1;

    public BounceBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.liveTagStatus);
        // the default bar color is stored XOR-encoded
        byte[] colorBytes = {};
        byte[] key = {-29, 20};
        int index = 0;
        int keyIndex = 0;
        while (index < 9) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            colorBytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        int colorValue = a.getColor(1, Color.parseColor(new String(colorBytes, charset)));
        // Attribute 0 sets the tick interval in milliseconds, 60 by default; attribute 1 above
        // sets the bar color.
        int delayValue = a.getInteger(0, 60);
        a.recycle();
        if (this.handler != null) {
            this.handler.delayMillis = delayValue;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
        this.paint = new Paint(1);
        this.paint.setColor(colorValue);
    }

    public void setOrientation(int orientation) {
        // Skipping an unchanged value avoids snapping the bars back to their start positions in
        // the middle of the animation.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        // Reuses the last size recorded here from onSizeChanged; before the first layout both
        // width and height are 0.
        this.layoutBars(this.width, this.height);
    }

    public final void layoutBars(int width, int height) {
        this.width = width;
        this.height = height;
        this.centerX = width * 1.0F / 2.0F;
        // Example for a 50 x 100 view: barWidth = 10 + 0.5 = 10.5, centerX = 25 and edgeGap = 10 +
        // 0.5 = 10.5, so the middle bar spans x 19.75 to 30.25.
        this.barWidth = width * 1.0F / 5.0F + 0.5F;
        this.edgeGap = height * 1.0F / 10.0F + 0.5F;
        this.heightPx = height;
        if (this.orientation == 2) {
            this.bars[0].set(0.0F, this.heightPx / 2.0F, this.barWidth, (this.height - this.edgeGap) / 2.0F);
            this.bars[1].set(this.centerX - this.barWidth / 2.0F, 0.0F, this.barWidth / 2.0F + this.centerX, this.heightPx);
            this.bars[2].set(this.width - this.barWidth, this.heightPx / 2.0F, this.width, (this.height - this.edgeGap) / 2.0F);
        } else {
            // All bars end at the bottom edge and start at staggered heights; a 100 px tall view
            // gives tops of 89.5, 50 and 0, so with directions {1, 2, 2} the first bar grows while
            // the other two shrink.
            this.bars[0].set(0.0F, this.heightPx - this.edgeGap, this.barWidth, this.heightPx);
            this.bars[1].set(this.centerX - this.barWidth / 2.0F, this.heightPx / 2.0F, this.barWidth / 2.0F + this.centerX, this.heightPx);
            this.bars[2].set(this.width - this.barWidth, 0.0F, this.width, this.heightPx);
        }

        // The hasMessages check keeps a single chain of ticks alive; a second chain would move the
        // bars twice per interval.
        if (this.handler != null && !this.handler.hasMessages(768)) {
            this.handler.sendEmptyMessage(768);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.handler != null) {
            // Removing first and then posting leaves exactly one pending tick after reattaching.
            this.handler.removeMessages(768);
            // 0 is View.VISIBLE.
            if (this.getVisibility() == 0 && !this.handler.hasMessages(768)) {
                this.handler.sendEmptyMessage(768);
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.handler != null) {
            // Removing the pending tick stops the chain, because only handleMessage posts the next
            // one.
            this.handler.removeMessages(768);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = 0; i < this.bars.length; ++i) {
            // The corner radius is a fixed 15 px whatever the bar width.
            canvas.drawRoundRect(this.bars[i], 15.0F, 15.0F, this.paint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change is what first positions the bars and starts the animation.
        this.layoutBars(w, h);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.handler != null) {
            this.handler.removeMessages(768);
            if (visibility == VISIBLE && !this.handler.hasMessages(768)) {
                this.handler.sendEmptyMessage(768);
            }
        }

    }

    public static class AnimationHandler extends Handler {
        /**
         * Held weakly so a queued tick does not keep the view alive; once the view is collected,
         * handleMessage posts nothing more and the loop ends.
         */
        public WeakReference<BounceBarView> viewRef;
        public int delayMillis = 60;
        public AnimationHandler(BounceBarView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.viewRef != null) {
                BounceBarView view = this.viewRef.get();
                if (view != null) {
                    int index;
                    // In orientation 2 a bar moves 1 px at both top and bottom each tick, growing
                    // with direction 2 and shrinking with direction 1, so its top swings between a
                    // sixth and a third of the height.
                    if (view.orientation == 2) {
                        for(index = 0; index < view.bars.length; ++index) {
                            if (view.bars[index].top >= view.heightPx / 3.0F && view.directions[index] != 2) {
                                view.directions[index] = 2;
                            } else if (view.bars[index].top <= view.heightPx / 6.0F && view.directions[index] != 1) {
                                view.directions[index] = 1;
                            }

                            if (view.directions[index] == 1) {
                                view.bars[index].set(view.bars[index].left, view.bars[index].top + 1.0F, view.bars[index].right, view.bars[index].bottom - 1.0F);
                            } else {
                                view.bars[index].set(view.bars[index].left, view.bars[index].top - 1.0F, view.bars[index].right, view.bars[index].bottom + 1.0F);
                            }
                        }
                    } else {
                        // In other orientations only the top moves, 2 px per tick, up with
                        // direction 1 (the bar grows) and down with direction 2; at 60 ms a 100 px
                        // view's sweep of about 89.5 px takes about 45 ticks, roughly 2.7 s.
                        for(index = 0; index < view.bars.length; ++index) {
                            if (view.bars[index].top <= 0.0F && view.directions[index] != 2) {
                                view.directions[index] = 2;
                            } else if (view.bars[index].top >= view.heightPx - view.edgeGap && view.directions[index] != 1) {
                                view.directions[index] = 1;
                            }

                            if (view.directions[index] == 1) {
                                view.bars[index].set(view.bars[index].left, view.bars[index].top - 2.0F, view.bars[index].right, view.bars[index].bottom);
                            } else {
                                view.bars[index].set(view.bars[index].left, view.bars[index].top + 2.0F, view.bars[index].right, view.bars[index].bottom);
                            }
                        }
                    }

                    view.postInvalidate();
                    if (view.handler != null) {
                        // This reschedule is what keeps the animation running; removing message
                        // 768 anywhere else stops it.
                        view.handler.sendEmptyMessageDelayed(768, delayMillis);
                    }
                }
            }
        }
    }
}
