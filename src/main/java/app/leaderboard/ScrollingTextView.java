/*
 * Scrolls its text sideways with scrollTo, moving 6 px every 100 ms while it posts itself as a
 * Runnable. The idle flag gates each step. When the scroll reaches the end of the text, scrolling
 * stops and the listener is told. The text width comes from the paint: it is measured on the first
 * draw after each setAppText call and again in needsScroll.
 */
package app.leaderboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScrollingTextView extends LMAppCompatTextView implements Runnable {

    public interface OnMarqueeListener {
        void onMarqueeFinished();
    }

    public int textWidth;
    public int scrollOffset = 0;
    public AtomicBoolean idle = new AtomicBoolean(true);

    public boolean measured = false;
    public OnMarqueeListener listener;

    public ScrollingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void getTextWidth() {
        this.textWidth = (int) getPaint().measureText(this.getText().toString());
    }

    public boolean needsScroll() {
        getTextWidth();
        return textWidth > getWidth() && idle.get();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            measured = true;
            getTextWidth();
        }
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    public void stopScroll() {
        // compareAndSet makes only the switch from scrolling to idle reset the offset, so repeated
        // calls do nothing.
        if (idle.compareAndSet(false, true)) {
            scrollOffset = 0;
        }
    }

    @Override
    public void run() {
        if (idle.get()) {
            return;
        }
        int width = getWidth();
        if (width > this.textWidth) {
            stopScroll();
            if (listener != null) {
                listener.onMarqueeFinished();
            }
        }
        int offset = 6;
        scrollOffset += offset;
        scrollTo(scrollOffset, 0);
        // Example: with textWidth 500 and width 300 it stops once scrollX reaches 200, after 34
        // steps of 6 px (204).
        if (getScrollX() >= (this.textWidth - width)) {
            stopScroll();
            if (listener != null) {
                listener.onMarqueeFinished();
            }
        }
        // This repost happens even after stopping; the next run then returns at once because idle
        // is true again.
        postDelayed(this, 100);
    }

    @Override
    public void setAppText(CharSequence text) {
        super.setAppText(text);
        // Clearing measured makes the next draw re-measure the width of the new text.
        measured = false;
    }
}
