/*
 * Sends a synthetic ACTION_CANCEL to its children when a press that begins inside a rectangle of
 * touchRects stays there for nearly the long-press timeout. It works the same way as the
 * ConstraintLayout variant. dispatchTouchEvent records each event and the gesture flags and posts
 * or removes longPressTask on the handler obtained in the constructor. touchRects must hold raw
 * screen coordinates and be filled before the press starts.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.pool.ParamEncoder;

import java.util.ArrayList;

public class TouchGuardFrameLayout extends FrameLayout {

    public Handler handler;
    public boolean longPressFired;
    public boolean touchFinished = true;
    public MotionEvent lastEvent;
    public ArrayList<Rect> touchRects = new ArrayList<>();
    /**
     * Example: a 500 ms timeout gives 480 ms, just ahead of a child's long press of that length;
     * 20 ms or less is kept unchanged.
     */
    public static final int longPressDelay = ViewConfiguration.getLongPressTimeout() > 20 ? ViewConfiguration.getLongPressTimeout() - 20 : ViewConfiguration.getLongPressTimeout();

    public TouchGuardFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.handler = ParamEncoder.getHandler(context);
    }

    // Cancels the pending gesture once a press inside a guarded rect lasts long enough
    public Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            TouchGuardFrameLayout.this.longPressFired = true;
            // Skipped once UP, OUTSIDE or CANCEL has marked the gesture finished; obtain makes a
            // copy whose action can be overwritten.
            if (TouchGuardFrameLayout.this.lastEvent != null && !TouchGuardFrameLayout.this.touchFinished) {
                MotionEvent event = MotionEvent.obtain(TouchGuardFrameLayout.this.lastEvent);
                event.setAction(MotionEvent.ACTION_CANCEL);
                // Goes to the FrameLayout dispatch rather than the override below, so the injected
                // cancel does not replace lastEvent or touch the flags.
                TouchGuardFrameLayout.super.dispatchTouchEvent(event);
            }

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean res = super.onTouchEvent(event);
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        this.lastEvent = event;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            longPressFired = false;
            touchFinished = false;
            handler.removeCallbacks(longPressTask);
            if (isTouchInside(event)) {
                handler.postDelayed(longPressTask, longPressDelay);
            }
        } else {
            // Once fired the task is left alone; until then any event outside all rects removes
            // it. getAction() is compared whole, so pointer-down events that carry index bits take
            // this branch.
            if (!longPressFired && !isTouchInside(event)) {
                handler.removeCallbacks(longPressTask);
            }
        }
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_OUTSIDE ||
                action == MotionEvent.ACTION_CANCEL) {
            touchFinished = true;
        }
        return super.dispatchTouchEvent(event);
    }

    public final boolean isTouchInside(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        boolean inside = false;
        // Returns false for an empty list; null rects are skipped, and the loop stops at the first
        // rect containing the raw point.
        if (touchRects.size() > 0) {
            for (int i = 0; i <= touchRects.size() - 1; i++) {
                Rect rect = touchRects.get(i);
                inside = rect != null && rect.contains(rawX, rawY);
                if (inside) {
                    break;
                }

            }
        }
        return inside;
    }
}
