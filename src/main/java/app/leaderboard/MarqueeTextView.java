/*
 * Scrolls a single line of text that is too wide for the view, drawing the layout shifted by an
 * offset plus a trailing second copy so the loop looks seamless. MarqueeHelper holds the idle,
 * start and run states and drives them with messages on the view's main-thread handler. Each run
 * moves the text 4 px every 30 ms up to endX, waits 3 s, then restarts with one fewer repeat. The
 * view tries to start the helper startDelay ms after it is attached and stops it on detach. onDraw
 * reads the helper's state and offset to place both copies.
 */
package app.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

import java.lang.ref.WeakReference;

/**
 * 自定义一个跑马灯TextView，目前适用于文本内容库存满一行的情况
 */
public class MarqueeTextView extends LMAppCompatTextView {

    public final static class MarqueeHelper {

        public Handler handler;

        public final WeakReference<TextView> viewRef;

        public byte state = 0; // 0 - idle; 1 - start; 2 - run
        public int remaining;
        public float startX;
        public float endX;

        /**
         * offset is how far the text has moved in pixels. loopOffset is the distance from the
         * first copy to the trailing copy.
         */
        public float offset;
        public float loopOffset;

        public MarqueeHelper(TextView tv, Handler handler) {
            this.viewRef = new WeakReference<TextView>(tv);
            this.handler = handler;
        }

        /**
         * repeat counts the runs left. With -1 the marquee never ends, because finishRunnable only
         * decrements non-negative counts. start(2) gives two runs and then start(0) stops.
         */
        public void start(int repeat) {
            if (repeat == 0) {
                stop();
                return;
            }
            this.remaining = repeat;
            TextView tv = viewRef.get();
            // Without a layout the text cannot be measured, so it returns with the state
            // unchanged, though remaining has already been updated.
            if (tv == null || tv.getLayout() == null) {
                // do nothing
                return;
            }
            state = 1;
            offset = 0;
            int width = tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
            float textWidth = tv.getLayout().getLineWidth(0);
            float gap = width / 3f;
            // Example: a 300 px view with 500 px of text gives gap 100, startX 300, endX 600 and
            // loopOffset 600. At offset 600 the trailing copy sits at x 0, exactly where the text
            // began, so the restart at offset 0 looks continuous.
            this.startX = textWidth - width + gap;
            this.endX = startX + width;
            this.loopOffset = textWidth + gap;
            tv.invalidate();
            handler.post(startRunnable);
        }

        public void stop() {
            state = 0;
            // This clears every message on the handler it shares with the view, including a
            // pending delayed start.
            handler.removeCallbacksAndMessages(null);
            offset = 0;
            TextView tv = viewRef.get();
            if (tv == null) {
                return;
            }
            tv.invalidate();
        }

        public Runnable stepRunnable = new Runnable() {
            @Override
            public void run() {
                step();
            }
        };

        public Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                state = 2;
                step();
            }
        };

        public Runnable finishRunnable = new Runnable() {
            @Override
            public void run() {
                if (state != 2) {
                    return;
                }
                if (remaining >= 0) {
                    remaining--;
                }
                start(remaining);
            }
        };

        public void step() {
            if (state != 2) {
                return;
            }
            // Removing any pending step first keeps only one step chain running, even if step is
            // called twice.
            handler.removeCallbacks(stepRunnable);
            TextView tv = viewRef.get();
            if (tv == null || !tv.isAttachedToWindow()) {
                return;
            }
            this.offset += 4;
            if (offset > endX) {
                offset = endX;
                handler.postDelayed(finishRunnable, 3000);
            } else {
                handler.postDelayed(stepRunnable, 30);
            }
            tv.invalidate();
        }
    }

    public MarqueeHelper helper;
    public Handler handler;

    public int repeatCount = -1; // -1 - no end; 0 - no run; 1+ - times
    public int startDelay = 5 * 1000;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public boolean startIfOverflow() {
        boolean valid = (helper == null || helper.state == 0);
        // Starts only when no run is active, the text is on one line and that line is wider than
        // the space between the compound paddings. The helper is created once and then reused.
        if (valid && getLineCount() == 1) {
            int max = getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            float line = getLayout().getLineWidth(0);
            valid = (max > 0 && line > max);
            if (valid) {
                if (helper == null) {
                    helper = new MarqueeHelper(this, handler);
                }
                helper.start(repeatCount);
                return true;
            }
        }
        return false;
    }

    /** TextView's own marquee hook; also ends this view's run. */
    @Override
    public void stopMarquee() {
        super.stopMarquee();
        stopRun();
    }

    /** Ends a run in progress; true when one was running. */
    public boolean stopRun() {
        boolean valid = (helper != null && helper.state != 0);
        if (valid) {
            helper.stop();
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startIfOverflow();
            }
        }, startDelay);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When a run is active, stopRun already clears the handler. Otherwise pending
        // messages, such as the delayed start, are cleared here.
        if (!this.stopRun()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        try {
            if (helper != null && helper.state == 2) {
                float px = -helper.offset;
                // Paragraph direction is 1 for left-to-right text and -1 for right-to-left, so the
                // text always moves toward its start side.
                canvas.translate(getLayout().getParagraphDirection(0) * px, 0);
            }
            this.getLayout().draw(canvas, null, null, 0);
            // The trailing copy appears only once offset passes startX, which is the point where
            // its leading edge reaches the view's far edge.
            if (helper != null && helper.state == 2 && helper.offset > helper.startX) {
                float px = helper.loopOffset;
                canvas.translate(getLayout().getParagraphDirection(0) * px, 0);
                this.getLayout().draw(canvas, null, null, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setDelayStart(int delay) {
        this.startDelay = delay;
    }
}
