/*
 * Drives swipe-to-dismiss for a dialog's window panel by scrolling the window's parent view away
 * from rest along one axis. Direct touches arrive through onTouch and onInterceptTouch. Nested
 * scrolls from an inner view arrive through onStartNestedScroll, onNestedScrollAccepted,
 * onNestedPreScroll and dispatchScroll. All of these move the same parent-view scroll offset. On
 * release, a fast fling dismisses the dialog; otherwise settle either dismisses or starts a
 * Scroller animation that computeScroll plays back.
 */
package app.dialog.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.lorbenix.lmdialogcomponent.PopupDialog;

import app.util.AppUtils;
import window.WindowController;

public class SwipeTouchHelper implements View.OnTouchListener,
  WindowController.InsetsListener, WindowController.DismissListener {

  /**
   * Window of the dialog. The scroll offset of its parent view is the panel's displacement.
   */
  public WindowController host;

  /**
   * -1 marks that no gesture start is recorded. onTouch ignores moves while the coordinate for its
   * axis is -1.
   */
  public float downX = -1, downY = -1;

  /**
   * dragging is set by onInterceptTouch once a move beyond the touch slop goes the dismiss way.
   * tracking is set whenever onTouch or onInterceptTouch begins following a gesture.
   */
  public boolean dragging = false;
  public boolean swipeEnabled = true;
  public boolean interceptEnabled = true;
  /**
   * Fraction of the content height or width that the offset must reach for settle to dismiss.
   */
  public float dismissRatio = 0.45f;
  public boolean tracking = false;

  /**
   * Direction 1 lets the Y offset grow positive (finger moving up) and any other vertical value
   * keeps it negative. Direction 4 lets the X offset grow positive and any other horizontal value
   * keeps it negative.
   */
  public int direction;

  public Scroller scroller;
  public VelocityTracker velocityTracker;
  public ViewConfiguration viewConfig;
  public NestedScrollingParentHelper nestedParentHelper;
  public NestedScrollingChildHelper nestedChildHelper;

  public Context context;
  public PopupDialog dialog;

  /**
   * Registers itself as the window's insets and dismiss listener. The scroller, view configuration
   * and nested-scroll helpers are created only when the window exists, and the other methods use
   * them without null checks.
   */
  public SwipeTouchHelper(PopupDialog dialog, int direction) {
    this.dialog = dialog;
    this.context = dialog.context;
    this.host = dialog.windowImpl;
    this.direction = direction;
    if (host != null) {
      this.host.insetsListener = this;
      this.host.dismissListener = this;
      this.scroller = new Scroller(context);
      this.viewConfig = ViewConfiguration.get(context);
      // nested scroller
      this.nestedParentHelper = new NestedScrollingParentHelper(host.getParentView());
      this.nestedChildHelper = new NestedScrollingChildHelper(host.getParentView());
    }
  }

  /**
   * Decides the end state from the current offset, using the parent view when there is no content
   * view. Example: content height 1000 and ratio 0.45 give a threshold of 450. An offset of -500
   * dismisses, -200 animates back to 0 over 300 ms, and 0 returns false so callers do not consume
   * the event.
   */
  public final boolean settle() {
    View view = host.getContentView();
    if (view == null) {
      view = host.getParentView();
    }
    if (AppUtils.hasLowBits(direction)) {
      int scroll = host.getParentView().getScrollY();
      if (Math.abs(scroll) >= view.getHeight() * dismissRatio) {
        dialog.dismiss();
        return true;
      } else if (Math.abs(scroll) > 0) {
        scroller.startScroll(0, scroll, 0, -scroll, 300);
        host.getParentView().invalidate();
        return true;
      }
    } else {
      int scroll = host.getParentView().getScrollX();
      if (Math.abs(scroll) >= view.getWidth() * dismissRatio) {
        dialog.dismiss();
        return true;
      } else if (Math.abs(scroll) > 0) {
        scroller.startScroll(scroll, 0, -scroll, 0, 300);
        host.getParentView().invalidate();
        return true;
      }
    }
    return false;
  }

  /**
   * Plays one frame of the snap-back started by settle and invalidates the view to get the next
   * frame, until the Scroller reports that it has finished. Called with no animation running, it
   * does nothing.
   */
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      if (AppUtils.hasLowBits(direction)) {
        host.getParentView().scrollTo(0, scroller.getCurrY());
      } else {
        host.getParentView().scrollTo(scroller.getCurrX(), 0);
      }
      host.getParentView().invalidate();
    }
  }

  public final void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  public boolean onInterceptTouch(@NonNull MotionEvent ev) {
    if (!swipeEnabled) {
      return false;
    }
    switch (ev.getAction()) {
      // A down outside the window records no start point and drops any drag and tracker state.
      case MotionEvent.ACTION_DOWN: {
        if (!host.isOutsideTouch(context, ev)) {
          this.downX = ev.getX();
          this.downY = ev.getY();
        } else {
          this.dragging = false;
          if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
          }
        }
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        this.downX = -1;
        this.downY = -1;
        this.dragging = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (dragging) {
          return true;
        }
        // check the drag direction
        int distX = (int) (ev.getX() - downX);
        int distY = (int) (ev.getY() - downY);
        int scaledTouchSlop = viewConfig.getScaledTouchSlop();
        if (AppUtils.hasLowBits(direction)
          && (nestedParentHelper.getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0
          && Math.abs(distY) > scaledTouchSlop) {
          if (direction == 1 && distY < 0) {
            dragging = true;
          } else if (direction == 2 && distY > 0) {
            dragging = true;
          }
        } else if (AppUtils.hasTextFlags(direction)
          && (nestedParentHelper.getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_HORIZONTAL) == 0
          && Math.abs(distX) > scaledTouchSlop) {
          if (direction == 4 && distX < 0) {
            dragging = true;
          } else if (direction == 8 && distX > 0) {
            dragging = true;
          }
        }
        // start tracking the drag
        if (dragging) {
          // Moves the start point to the event that began the drag, so onTouch measures deltas
          // from here and the panel does not jump by the slop distance.
          downX = ev.getX();
          downY = ev.getY();
          tracking = true;
          ensureVelocityTracker();
          velocityTracker.addMovement(ev);
        }
        break;
      }
    }
    // True makes the parent take the stream from its children. Once set, it stays true until up or
    // cancel.
    return dragging;
  }

  /**
   * Before the inner view scrolls, takes the part of the delta that brings a displaced panel back
   * toward rest, never past it. Example for direction 1: offset 30 and dy -50 give max(-30, -50) =
   * -30, so the panel returns to 0 and -30 is added to consumed[1]. The deltas are then offered to
   * this helper's own nested-scrolling parent.
   */
  public void onNestedPreScroll(@NonNull View target, int dx, int dy, int[] consumed, int type) {
    if (AppUtils.hasLowBits(direction)) {
      int scrollY = host.getParentView().getScrollY();
      if (direction == 1) {
        if (scrollY > 0 && dy < 0) {
          int scroll = Math.max(-scrollY, dy);
          host.getParentView().scrollBy(0, scroll);
          if (consumed != null) {
            consumed[1] += scroll;
          }
        }
      } else {
        if (scrollY < 0 && dy > 0) {
          int scroll = Math.min(-scrollY, dy);
          host.getParentView().scrollBy(0, scroll);
          if (consumed != null) {
            consumed[1] += scroll;
          }
        }
      }
    } else {
      int scrollX = host.getParentView().getScrollX();
      if (direction == 4) {
        if (scrollX > 0 && dx < 0) {
          int scroll = Math.max(-scrollX, dx);
          host.getParentView().scrollBy(scroll, 0);
          if (consumed != null) {
            consumed[0] += scroll;
          }
        }
      } else {
        if (scrollX < 0 && dx > 0) {
          int scroll = Math.min(-scrollX, dx);
          host.getParentView().scrollBy(scroll, 0);
          if (consumed != null) {
            consumed[0] += scroll;
          }
        }
      }
    }
    this.nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type);
  }

  public void onNestedScrollAccepted(@NonNull View target, @NonNull View parent, int axes, int type) {
    // The axes recorded here are what onInterceptTouch later reads through getNestedScrollAxes.
    // The helper then starts its own nested scroll on the single axis its direction uses.
    this.nestedParentHelper.onNestedScrollAccepted(target, parent, axes, type);
    this.nestedChildHelper.startNestedScroll(AppUtils.hasLowBits(direction)
      ? ViewCompat.SCROLL_AXIS_VERTICAL: ViewCompat.SCROLL_AXIS_HORIZONTAL, type);
  }

  /**
   * Moves the panel by a scroll delta and reports the consumed and unconsumed split with
   * dispatchNestedScroll. The local scroll value is the negated offset. Example for direction 1
   * with offset 100: dy -30 consumes -30 (offset 70), dy -150 consumes -100 (offset 0, -50
   * unconsumed), and dy 40 consumes 40. For a non-touch scroll away from rest, min(-offset, dy) is
   * used instead; at offset 0 this is 0, so a fling alone leaves a resting panel in place.
   */
  public final void dispatchScroll(int dx, int dy, int type, @Nullable int[] consumed) {
    boolean self = (type == ViewCompat.TYPE_NON_TOUCH);
    int dxConsumed = 0, dyConsumed = 0, dxUnconsumed = 0, dyUnconsumed = 0;
    if (AppUtils.hasLowBits(direction)) {
      int scrollY = -host.getParentView().getScrollY();
      // target view fling self
      if (direction == 1) {
        dyConsumed = Math.max(scrollY, dy);
        if (self && dy > 0) {
          dyConsumed = Math.min(scrollY, dy);
        }
      } else {
        dyConsumed = Math.min(scrollY, dy);
        if (self && dy < 0) {
          dyConsumed = Math.max(scrollY, dy);
        }
      }
      dyUnconsumed = dy - dyConsumed;
      host.getParentView().scrollBy(0, dyConsumed);
      if (consumed != null) {
        consumed[1] += dyConsumed;
      }
    } else {
      int scrollX = -host.getParentView().getScrollX();
      // target view fling self
      if (direction == 4) {
        dxConsumed = Math.max(scrollX, dx);
        if (self && dx > 0) {
          dxConsumed = Math.min(scrollX, dx);
        }
      } else {
        dxConsumed = Math.min(scrollX, dx);
        if (self && dx < 0) {
          dxConsumed = Math.max(scrollX, dx);
        }
      }
      dxUnconsumed = dx - dxConsumed;
      host.getParentView().scrollBy(dxConsumed, 0);
      if (consumed != null) {
        consumed[0] += dxConsumed;
      }
    }
    this.nestedChildHelper.dispatchNestedScroll(
      dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed
    );
  }

  /**
   * Joins a nested scroll only on the axis its direction uses, and only while swiping and
   * interception are both enabled.
   */
  public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
    boolean vertical = AppUtils.hasLowBits(direction)
      && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    boolean horizontal = AppUtils.hasTextFlags(direction)
      && (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
    return (vertical || horizontal) && swipeEnabled && interceptEnabled;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (!swipeEnabled) {
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // A down inside the window starts tracking, and the true return value then keeps the rest
        // of the stream coming to this listener.
        if (!host.isOutsideTouch(context, event)) {
          this.downX = event.getX();
          this.downY = event.getY();
          this.tracking = true;
          ensureVelocityTracker();
          velocityTracker.addMovement(event);
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (tracking) {
          ensureVelocityTracker();
          velocityTracker.addMovement(event);
          // responsible this dialog window panel slide
          if (AppUtils.hasLowBits(direction) && downY != -1) {
            // Delta since the previous event, clamped so the panel moves only in its dismiss
            // direction and stops exactly at rest on the way back. Example for direction 1: offset
            // 20 and a finger moving down by 35 give dy 20, so scrollBy(0, -20) returns the offset
            // to 0. A downward move at offset 0 becomes 0.
            int dy = (int) (event.getY() - downY);
            int scrollY = host.getParentView().getScrollY();
            downY = event.getY();
            if (direction == 1) {
              if (dy > 0 && scrollY > 0) {
                dy = dy <= scrollY? dy: scrollY;
              } else if (dy > 0) {
                dy = 0;
              }
            } else {
              if (dy < 0 && scrollY < 0) {
                dy = dy >= scrollY? dy: scrollY;
              } else if (dy < 0) {
                dy = 0;
              }
            }
            host.getParentView().scrollBy(0, -dy);
          } else if (AppUtils.hasTextFlags(direction) && downX != -1) {
            // Same clamping on the X axis: direction 4 keeps the offset positive, and any other
            // horizontal value keeps it negative.
            int dx = (int) (event.getX() - downX);
            int scrollX = host.getParentView().getScrollX();
            downX = event.getX();
            if (direction == 4) {
              if (dx > 0 && scrollX > 0) {
                dx = dx <= scrollX? dx: scrollX;
              } else if (dx > 0) {
                dx = 0;
              }
            } else {
              if (dx < 0 && scrollX < 0) {
                dx = dx >= scrollX? dx: scrollX;
              } else if (dx < 0) {
                dx = 0;
              }
            }
            host.getParentView().scrollBy(-dx, 0);
          }
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        if (tracking) {
          if (velocityTracker != null) {
            velocityTracker.addMovement(event);
            // Velocities are in pixels per second. If the velocity on the swipe axis is at or
            // above the scaled minimum fling velocity, the dialog dismisses at once; otherwise
            // settle decides from the offset.
            velocityTracker.computeCurrentVelocity(1000);
          }
          // check fling velocity first
          if (AppUtils.hasLowBits(direction) && velocityTracker != null
            && velocityTracker.getYVelocity() >= viewConfig.getScaledMinimumFlingVelocity()) {
            dialog.dismiss();
          } else if (AppUtils.hasTextFlags(direction)) {
            if (velocityTracker != null
              && velocityTracker.getXVelocity() >= viewConfig.getScaledMinimumFlingVelocity()) {
              dialog.dismiss();
            } else {
              settle();
            }
          } else {
            settle();
          }
          // A tracked release is always consumed. All gesture state is cleared and the tracker is
          // recycled, so the next down starts fresh.
          boolean submit = tracking;
          // clear the touch state
          tracking = false;
          downX = -1;
          downY = -1;
          dragging = false;
          if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
          }
          return submit;
        }
      }
    }
    // Returns whether a gesture is being tracked. An up or cancel without tracking falls out of
    // the switch and returns false.
    return tracking;
  }
}
