/*
 * An AppBarLayout behavior that stops the bar's own fling when a finger touches down. If a new
 * touch arrives during a fling-driven nested scroll, it also ignores the rest of that nested
 * scroll. Every intercepted touch event goes to an optional listener and to a gesture detector
 * that records fling velocity. onNestedPreScroll sets isFlinging, onInterceptTouchEvent turns it
 * into shouldBlockNestedScroll, and onStopNestedScroll clears both. Stopping the fling reads and
 * clears private fields of an ancestor behavior class through reflection.
 */
package com.beldetia.user.account.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;

public class AnchorFlingBehavior extends AppBarLayout.Behavior {

    /**
     * Receives every event the coordinator offers this behavior for interception; null means no
     * listener.
     */
    @Nullable
    private OnMotionEventListener mListener;

    public interface OnMotionEventListener {
        void onMotionEvent(MotionEvent event);
    }

    /**
     * Written by the detector's onFling with the last fling's Y velocity; stays 0 until a fling is
     * detected.
     */
    private float mVelocityY;
    /**
     * Set when a non-touch nested pre-scroll arrives and cleared in onStopNestedScroll.
     */
    private boolean isFlinging;
    /**
     * While true, nested pre-scroll and scroll calls skip super, so the app bar does not move. It
     * is cleared only in onStopNestedScroll.
     */
    private boolean shouldBlockNestedScroll;

    public AnchorFlingBehavior() {
        super();
    }

    public AnchorFlingBehavior(final Context context,
                               final AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * Every callback returns false, so the detector never claims an event; its only effect is
     * storing the Y velocity of a fling.
     */
    public GestureDetector detector = new GestureDetector(new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mVelocityY = velocityY;
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    });

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent,
                                         AppBarLayout child,
                                         MotionEvent ev) {
        // A touch that arrives while a fling scroll is running blocks the remaining nested scroll.
        // For example, if a list is flinging and the user taps, later onNestedPreScroll and
        // onNestedScroll calls skip super until the nested scroll stops.
        if (isFlinging) {
            shouldBlockNestedScroll = true;
        }
        // The bar's fling is cancelled before super sees the down event, so the bar does not keep
        // moving under the finger.
        if (MotionEvent.ACTION_DOWN == ev.getActionMasked()) {
            stopAppbarLayoutFling(child);
        }

        if (mListener != null) {
            mListener.onMotionEvent(ev);
        }

        if (detector != null) {
            detector.onTouchEvent(ev);
        }

        // The return value always comes from super, so this override never changes whether the
        // touch is intercepted.
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull AppBarLayout abl,
                                 @NonNull View target,
                                 float velocityX,
                                 float velocityY,
                                 boolean consumed) {
        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout child,
                                  View target,
                                  int dx,
                                  int dy,
                                  int[] consumed,
                                  int type) {
        // TYPE_NON_TOUCH marks a scroll driven by a fling rather than by a finger on screen.
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            isFlinging = true;
        }
        if (!shouldBlockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               AppBarLayout child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type) {
        if (!shouldBlockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                   AppBarLayout child,
                                   View target,
                                   int type) {
        // super runs first. The flags are reset afterwards so the next nested scroll starts
        // unblocked.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        isFlinging = false;
        shouldBlockNestedScroll = false;
    }

    private void stopAppbarLayoutFling(AppBarLayout appBarLayout) {
        try {
            // Either lookup may return null, so each step below checks its field before use.
            Field flingRunnableField = getFlingRunnableField();
            Field scrollerField = getScrollerField();
            if (null != flingRunnableField) {
                flingRunnableField.setAccessible(true);
            }
            if (null != scrollerField) {
                scrollerField.setAccessible(true);
            }

            // The fields are declared in an ancestor class and are read on this instance, which
            // inherits them. The casts assume the field types are Runnable and OverScroller.
            Runnable flingRunnable = null != flingRunnableField ? (Runnable) flingRunnableField.get(this) : null;
            OverScroller scroller = null != scrollerField ? (OverScroller) scrollerField.get(this) : null;
            if (flingRunnable != null) {
                // The pending runnable is removed from the view's message queue. The field is then
                // nulled so the ancestor class no longer holds a fling in progress.
                appBarLayout.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }

            // Only a scroller that is still running is aborted.
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Looks up the fling runnable field by an XOR-decoded name, falling back one class further up
    private Field getFlingRunnableField() {
        // This class is the direct superclass of the runtime class, and the first lookup uses the
        // class above it. If this behavior is subclassed, the starting point therefore moves up.
        Class<?> headerBehaviorType = this.getClass().getSuperclass();

        try {
            if (null != headerBehaviorType && null != headerBehaviorType.getSuperclass()) {
                byte[] b = new byte[]{76, 20, 77, 59, 79, 53, 115, 39, 79, 60, 64, 48, 77, 55};
                byte[] fx = new byte[]{33, 82};
                int bLen = b.length;
                int fxLen = fx.length;
                for (int i = 0, j = 0; i < bLen; i++, j++) {
                    if (j >= fxLen) {
                        j = 0;
                    }
                    b[i] ^= fx[j];
                }
                Charset charset = StandardCharsets.UTF_8;
                // getDeclaredField finds only fields declared in that exact class, not inherited
                // ones, so the fallback must name a field in the next class up.
                return headerBehaviorType.getSuperclass().getDeclaredField(new String(b, charset));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            try {
                if (null != headerBehaviorType && null != headerBehaviorType.getSuperclass().getSuperclass()) {
                    byte[] b = new byte[]{77, 67, 66, 65, 76, 125, 94, 65, 69, 78, 73, 67, 78};
                    byte[] fx = new byte[]{43, 47};
                    int bLen = b.length;
                    int fxLen = fx.length;
                    for (int i = 0, j = 0; i < bLen; i++, j++) {
                        if (j >= fxLen) {
                            j = 0;
                        }
                        b[i] ^= fx[j];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    return headerBehaviorType.getSuperclass().getSuperclass().getDeclaredField(new String(b, charset));
                }
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // null is returned when neither class declares the field or an error occurred.
        return null;
    }

    // Looks up the scroller field by an XOR-decoded name, falling back one class further up
    private Field getScrollerField() {
        // Works the same way as getFlingRunnableField, but failures go to
        // FileLogger.printStackIfDebug instead of printStackTrace.
        Class<?> headerBehaviorType = this.getClass().getSuperclass();

        try {
            if (null != headerBehaviorType && null != headerBehaviorType.getSuperclass()) {
                byte[] b = new byte[]{-56, -120, -58, -87, -54, -73, -55, -66, -41};
                byte[] fx = new byte[]{-91, -37};
                int bLen = b.length;
                int fxLen = fx.length;
                for (int i = 0, j = 0; i < bLen; i++, j++) {
                    if (j >= fxLen) {
                        j = 0;
                    }
                    b[i] ^= fx[j];
                }
                Charset charset = StandardCharsets.UTF_8;
                return headerBehaviorType.getSuperclass().getDeclaredField(new String(b, charset));
            }
        } catch (NoSuchFieldException e) {
            FileLogger.printStackIfDebug(e);
            try {
                if (null != headerBehaviorType && null != headerBehaviorType.getSuperclass().getSuperclass()) {
                    byte[] b = new byte[]{-75, 70, -76, 74, -86, 73, -93, 87};
                    byte[] fx = new byte[]{-58, 37};
                    int bLen = b.length;
                    int fxLen = fx.length;
                    for (int i = 0, j = 0; i < bLen; i++, j++) {
                        if (j >= fxLen) {
                            j = 0;
                        }
                        b[i] ^= fx[j];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    return headerBehaviorType.getSuperclass().getSuperclass().getDeclaredField(new String(b, charset));
                }
            } catch (NoSuchFieldException e1) {
                FileLogger.printStackIfDebug(e1);
            } catch (Exception e1) {
                FileLogger.printStackIfDebug(e1);
            }

        } catch (Exception e) {
            FileLogger.printStackIfDebug(e);
        }

        return null;
    }

    /**
     * Only one listener is held; a new call replaces it, and null clears it.
     */
    public void setOnMotionEventListener(@Nullable OnMotionEventListener listener) {
        this.mListener = listener;
    }

}
