/*
 * Turns a stock seek bar on its side by swapping width and height when measuring and sizing, and
 * rotating the canvas when drawing, so the superclass lays out and paints a horizontal bar along
 * the view's height. Touch handling is replaced: the Y coordinate is mapped straight to progress,
 * with the bottom as 0 and the top as max. The registered change listener is held here and only
 * called from onTouchEvent. After each progress change, onSizeChanged is re-run so the superclass
 * recomputes the thumb position.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * When true, a down event only records startY and leaves progress unchanged until the finger
     * moves, so a scrolling parent still sees the tap.
     */
    public boolean inScrollingContainer=false;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 宽高互换，竖向测量
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed as the width, so the superclass sizes its track to the
        // vertical space; the two results are then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the arguments makes the superclass lay out the track and thumb for a bar whose
        // length is the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    // 旋转画布，竖向绘制
    @Override
    public synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        // Rotating by -90 and shifting by the height maps the superclass's left-to-right drawing
        // onto bottom-to-top, so minimum progress sits at the bottom.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while the bar is disabled.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down always sets isDragging, also inside a scrolling container, so moves that
                // follow take the first MOVE branch.
                isDragging=true;
                //在滚动容器中先记录按下位置，移动后再设置progress
                if(inScrollingContainer)
                {
                    startY=event.getY();
                }else {
                    setPressed(true);
                    invalidate();
                    setProgressFromTouch(event);

                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops the parent from taking over the gesture once the bar has claimed
                        // it.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // Re-running the swapped size pass makes the superclass place the thumb at the
                    // new progress.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(isDragging)
                {
                    setProgressFromTouch(event);
                }else if(Math.abs(event.getY()-startY)>0)
                {
                    setPressed(true);
                    invalidate();
                    setProgressFromTouch(event);

                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (progressListener != null) {
                        progressListener.onProgressChanged(this, getProgress(), false);
                    }
                }

                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both branches set the final progress, clear isDragging and report
                // onStopTrackingTouch; only the dragging branch also clears the pressed state.
                if(isDragging)
                {
                    setProgressFromTouch(event);
                    isDragging=false;
                    if (progressListener != null) {
                        progressListener.onStopTrackingTouch(this);
                    }
                    setPressed(false);

                }else {
                    setProgressFromTouch(event);
                    isDragging=false;
                    if (progressListener != null) {
                        progressListener.onStopTrackingTouch(this);
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
        }
        return true;
    }

    public final void setProgressFromTouch(MotionEvent event) {
        // Progress starts from a zero offset, so it is scale times max, truncated to an int.
        float mTouchProgressOffset=0f;
        float scale=0f;
        float progress = mTouchProgressOffset;

        final int height = getHeight();
        final int available = height - getPaddingTop() -
                getPaddingBottom();
        int y = (int)event.getY();

        if (y > height - getPaddingBottom()) {
            scale = 0.0f;
        } else if (y < getPaddingTop()) {
            scale = 1.0f;
        } else {
            // Y is measured from the top, so it is inverted. Example: height 200 with 10px padding
            // top and bottom gives available 180; y=100 gives (180-100+10)/180 = 0.5, which is 50
            // with max 100. Touches above or below the padding clamp to max or 0.
            scale = (float)(available - y + getPaddingTop())
                    / (float)available;
        }


        final int max = getMax();
        progress += scale * max;

        setProgress((int) progress);
    }

    public boolean isDragging;
    public float startY;
    public SeekBar.OnSeekBarChangeListener progressListener;
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        this.progressListener = l;
    }



    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Every progress change, by touch or by code, re-runs the swapped size pass so the thumb
        // follows.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setInScrollingContainer(boolean b) {
        this.inScrollingContainer=b;
    }
}
