/*
 * A text view that scrolls its own text sideways by a step every 100 ms for a given number of
 * loops, then reports completion. start claims the idle flag and posts the view as a Runnable.
 * Each run tick moves the scroll position, wraps it once the text has left the view, and reposts
 * until the loops are used up. At that point stop releases the flag and calls the listener once.
 * Text or size changes remeasure textWidth and reset the scroll, and detaching ends the run.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

import app.util3.ScreenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MarqueeTextView extends LMAppCompatTextView implements Runnable {


    public AtomicBoolean idle = new AtomicBoolean(true);//是否适合启动一轮Scroll
    public int textWidth;
    public int visibleWidth;
    public int repeatCount = 1;//至少需要重复一轮
    public int loopCount = 0;
    public int scrollStep = 0;
    public OnFinishListener listener;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void getTextWidth() {
        // Pixel width of the whole text on one line with the current paint. It is refreshed by
        // setAppText and setTextSize.
        textWidth = (int) getPaint().measureText(getText().toString());
    }
    public boolean isOverflowing(){
        return this.textWidth > getMeasuredWidth();
    }

    @Deprecated
    public boolean canStopAt(int visibleWidth) {
        this.visibleWidth = visibleWidth;
        return this.textWidth >= this.visibleWidth && idle.get();
    }

    /**
     * @param repeatCount 至少重复次数
     */
    public final void start(int repeatCount, int visibleWidth, OnFinishListener listener) {
        // The compare-and-set lets only one run start. A call made while a run is active is
        // ignored, and its listener is never called.
        if (!idle.compareAndSet(true, false)) {
            return;
        }
        scrollTo(0, 0);
        this.repeatCount = repeatCount;
        this.visibleWidth = visibleWidth;
        this.listener = listener;
        this.loopCount = 0;
        removeCallbacks(this);
        if (this.textWidth > this.visibleWidth) {
            post(this);
        } else {
            // Text that already fits ends at once, so the listener still fires even though nothing
            // scrolled.
            stop();
        }

    }

    /**
     * 结束打印文本
     */
    public void stop() {
        // The compare-and-set makes the listener fire once per run, even when both run and detach
        // reach stop.
        if (idle.compareAndSet(false, true)) {
            if (this.listener != null) {
                this.listener.onScrollFinished();
            }
            loopCount = 0;
            this.listener = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void run() {
        // When the text fits and no run is active, the tick ends without reposting.
        if (visibleWidth >= textWidth && idle.get()) {
            return;
        } else if (!isInEditMode()) {
            if (scrollStep == 0) {
                // The 2 dp step is computed lazily, and only outside edit mode.
                scrollStep = ScreenUtils.dpToPixelsRounded(2);
            }
        }
        int oldScrollX = getScrollX();
        int newScrollX = oldScrollX + scrollStep;
        // Loops still to go, counted before this tick's wrap. Example: textWidth 500, visibleWidth
        // 300, measured width 300, step 6 and repeatCount 2. At 504 the text wraps to 504-500-300
        // = -296 and loopCount becomes 1. leftCount is then 1, and once the position reaches 200
        // it is clamped there and the run stops.
        int leftCount = this.repeatCount - this.loopCount;
        if (leftCount == 1 && newScrollX >= this.textWidth - this.visibleWidth
                || leftCount < 1) {
            // On the last loop the scroll halts at the end of the text, so its tail stays in view
            // instead of scrolling out.
            scrollTo(this.textWidth - this.visibleWidth, 0);
            leftCount = 0;
        } else {
            scrollTo(newScrollX, 0);
            // text scrolled fully out: restart from the right edge and count one loop
            if (newScrollX >= this.textWidth) {
                scrollTo(newScrollX - this.textWidth - getMeasuredWidth(), 0);
                this.loopCount += 1;
            }
        }
        if (leftCount <= 0) {
            stop();
        } else {
            postDelayed(this, 100);
        }
    }

    @Override
    public void setAppText(CharSequence aImgLabel) {
        super.setAppText(aImgLabel);
        getTextWidth();
        scrollTo(0, 0);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        getTextWidth();
        scrollTo(0, 0);
    }

    public interface OnFinishListener {
        void onScrollFinished();
    }
}
