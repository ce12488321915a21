/*
 * Acts as the root view of a floating window, routing its input, focus, nested scrolling and
 * layout to helpers held by a WindowController. Touch, key and generic motion events go to the
 * PopupDialog stored as the controller's touch listener when there is one. Otherwise, with bearer
 * set, they go to the last child, shifted into that child's coordinates, and touches can fall
 * through to lower children or the activity's decor view. Nested scroll, interception and
 * computeScroll calls go to SwipeTouchHelper instances in the controller's dismiss and insets
 * listeners. setWindow must run before setCompatible and before layout, which both dereference
 * window.
 */
package com.lorbenix.lmdialogcomponent.window.impl.sys;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;

import app.dialog.swipe.ShowDialogRunnable;
import app.dialog.swipe.SwipeTouchHelper;
import app.layout.ViewMarginParams;

import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

import window.ScreenInsets;
import window.WindowController;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LMSysWindowView extends ViewGroup implements NestedScrollingParent3 {

    /**
     * When true and no touch listener is set, input goes only to the topmost (last-added) child
     * instead of normal ViewGroup dispatch; window focus changes also go only to that child.
     */
    public boolean bearer;
    /**
     * When true, onMeasure and onLayout shrink the usable area by the screen insets, including
     * rightExtra and bottomExtra.
     */
    public boolean compatible;
    /**
     * Supplies the listeners and screen insets; dispatch and scroll methods tolerate null, but
     * onLayout, onMeasure (when compatible) and setCompatible read it directly.
     */
    public WindowController window;

    public LMSysWindowView(Context context) {
        super(context);
    }

    /**
     * Yields null when there is no controller or it has no touch listener; every caller except
     * dispatchTouchEvent casts a non-null result to PopupDialog, so the listener must be one.
     */
    private WindowController.TouchListener getCallback() {
        if (window != null) {
            return window.touchListener;
        }
        return null;
    }

    /**
     * Always returns ViewMarginParams so the casts in onMeasure and onLayout succeed;
     * MarginLayoutParams go through the margin-taking constructor so their margins carry over.
     */
    @Override
    public ViewMarginParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ViewMarginParams) {
            return new ViewMarginParams(p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new ViewMarginParams((ViewGroup.MarginLayoutParams) p);
        }
        return new ViewMarginParams(p);
    }

    /**
     * The event is copied with obtain before setLocation, so the caller's event keeps its
     * coordinates; a child at left 100, top 50 receives a press at (300, 200) as (200, 150).
     */
    public boolean dispatchGenericMotionEventToChild(MotionEvent event) {
        if (bearer) {
            int count = getChildCount() - 1;
            if (count >= 0 && getChildAt(count) instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent viewParent = (LMViewWindowViewParent) getChildAt(count);
                event = MotionEvent.obtain(event);
                event.setLocation(event.getX() - viewParent.getLeft(), event.getY() - viewParent.getTop());
                return viewParent.dispatchGenericMotionEvent(event);
            }
        }
        // Reached when bearer is false, there are no children, or the top child is not an
        // LMViewWindowViewParent.
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Key events carry no coordinates, so they reach the top child unchanged.
     */
    public boolean dispatchKeyEventToChild(KeyEvent event) {
        if (bearer) {
            int count = getChildCount() - 1;
            if (count >= 0 && getChildAt(count) instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent viewParent = (LMViewWindowViewParent) getChildAt(count);
                return viewParent.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called once per frame by the drawing pass; the insets listener must be a SwipeTouchHelper,
     * which advances its own scrolling from here.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (window != null) {
            WindowController.InsetsListener innerFullScreenListener = window.insetsListener;
            if (innerFullScreenListener != null) {
                ((SwipeTouchHelper) innerFullScreenListener).computeScroll();
            }
        }
    }

    /**
     * Same top-child routing as dispatchKeyEventToChild, for shortcut events.
     */
    public boolean dispatchKeyShortcutEventToChild(KeyEvent event) {
        if (bearer) {
            int count = getChildCount() - 1;
            if (count >= 0 && getChildAt(count) instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent viewParent = (LMViewWindowViewParent) getChildAt(count);
                return viewParent.dispatchKeyShortcutEvent(event);
            }
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * With a dialog attached, the dialog receives the event in this view's
     * coordinates and children are reached only through it.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            return ((PopupDialog) callback).dispatchMotionEvent(event);
        } else {
            return dispatchGenericMotionEventToChild(event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            return ((PopupDialog) callback).dispatchKey(event);
        } else {
            return dispatchKeyEventToChild(event);
        }
    }

    /**
     * With a dialog attached, true is returned only when the dialog handles the shortcut;
     * otherwise the result is false and the shortcut is not offered to children.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        boolean handled = false;
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            if (((PopupDialog) callback).dispatchKeyShortcut(event)) {
                return true;
            }

            event.getKeyCode();
        } else {
            handled = dispatchKeyShortcutEventToChild(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            return callback.dispatchTouchEvent(ev);
        } else {
            return dispatchTouchEventToChild(ev);
        }
    }

    /**
     * Only the last child receives the focus change, whatever its type; earlier children get
     * nothing while bearer is set and children exist.
     */
    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        if (bearer) {
            final int N = getChildCount();
            if (N > 0) {
                getChildAt(N - 1).dispatchWindowFocusChanged(hasFocus);
                return;
            }
        }
        super.dispatchWindowFocusChanged(hasFocus);
    }

    /**
     * The top child receives a translated copy first. If it declines and its own mode is 1 to 4,
     * lower children are tried from nearest to farthest until one consumes the event.
     */
    public boolean dispatchTouchEventToChild(MotionEvent ev) {
        if (bearer) {
            int count = getChildCount() - 1;
            if (count >= 0 && getChildAt(count) instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent viewParent = (LMViewWindowViewParent) getChildAt(count);
                MotionEvent event1 = MotionEvent.obtain(ev);
                event1.setLocation(ev.getX() - viewParent.getLeft(), ev.getY() - viewParent.getTop());
                boolean ret = viewParent.dispatchTouchEvent(event1);
                int mode = viewParent.overUnconsumedTouchEventMode;
                if (!ret && (mode == 1 || mode == 2 || mode == 3 || mode == 4)) {
                    // Offer the unconsumed touch to the windows below the top one.
                    boolean needDispatchToBottom = false;
                    // Runs only when there is at least one child below the top one; the index
                    // walks down from count - 1 to 0.
                    if (count > 0) {
                        for (int i = count - 1; i >= 0; i--) {
                            View view = getChildAt(i);
                            if (view instanceof LMViewWindowViewParent) {
                                LMViewWindowViewParent viewParent1 = (LMViewWindowViewParent) view;
                                // A lower window is offered the touch if it accepts unconsumed
                                // touches, or if the top child's window mode is 3 or 4, which
                                // offers it to every lower LMViewWindowViewParent.
                                needDispatchToBottom = viewParent1.receiveUnconsumedTouchEvent
                                        || viewParent.getOverUnconsumedTouchEventModeFromWindow() == 3
                                        || viewParent.getOverUnconsumedTouchEventModeFromWindow() == 4;
                                if (needDispatchToBottom) {
                                    // Each lower child gets its own copy shifted by its own left
                                    // and top, since children can sit at different offsets.
                                    MotionEvent event2 = MotionEvent.obtain(ev);
                                    event2.setLocation(ev.getX() - viewParent1.getLeft(), ev.getY() - viewParent1.getTop());
                                    if (viewParent1.dispatchTouchEvent(event2)) {
                                        ret = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // With window mode 2 or 4 and no consumer found, the original event, still in
                    // this view's coordinates, is sent to the hosting activity's decor view; if
                    // the context is not an Activity, false is returned.
                    if (!ret && (viewParent.getOverUnconsumedTouchEventModeFromWindow() == 2
                            || viewParent.getOverUnconsumedTouchEventModeFromWindow() == 4)) {
                        if (getContext() instanceof Activity) {
                            return ((Activity) getContext()).getWindow().getDecorView().dispatchTouchEvent(ev);
                        }
                    }
                }
                return ret;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params are measured as WRAP_CONTENT in both directions.
        return new ViewMarginParams(ViewMarginParams.WRAP_CONTENT, ViewMarginParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getCallback();
    }

    /**
     * Only for dialogs whose context is an Activity; posting to the dialog's handler runs
     * ShowDialogRunnable with argument 1 after the current configuration pass finishes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            PopupDialog popupDialog = (PopupDialog) callback;
            if (popupDialog.context instanceof Activity) {
                popupDialog.handler.post(new ShowDialogRunnable(popupDialog, 1));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getCallback();
    }

    /**
     * Consulted by ViewGroup's own dispatch, which this class reaches through
     * super.dispatchTouchEvent; a true result from the SwipeTouchHelper takes the gesture away
     * from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (window != null) {
            WindowController.InsetsListener innerFullScreenListener = window.insetsListener;
            if (innerFullScreenListener != null && ((SwipeTouchHelper) innerFullScreenListener).onInterceptTouch(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Every child is placed using the window's gravity from WindowManager.LayoutParams, not its
     * own, inside this view's measured size; NO_GRAVITY is treated as start and top.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                ViewMarginParams layoutParams = (ViewMarginParams) view.getLayoutParams();
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                int gravity = lp.gravity;
                if (gravity == Gravity.NO_GRAVITY) {
                    gravity = Gravity.START | Gravity.TOP;
                }
                // Resolves START and END against the layout direction, so the switch below only
                // has to match LEFT and RIGHT.
                int absLeft = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                int childLeft;
                int childTop;
                // Read for every child even when compatible is false, so window must be set before
                // the first layout.
                ScreenInsets insets = window.getScreenInsets();
                switch (absLeft & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.RIGHT:
                        if (compatible) {
                            childLeft = getMeasuredWidth() - insets.safeInsetRight - insets.navBarRight - width - layoutParams.getMarginEnd();
                        } else {
                            childLeft = getMeasuredWidth() - width - layoutParams.getMarginEnd();
                        }
                        break;
                    // Centering ignores margins; with width 1080, insets left 40, right 40,
                    // rightExtra 0 and child width 600, compatible gives (1080 - 40 - 40 - 600) /
                    // 2 = 200, so childLeft is 240.
                    case Gravity.CENTER_HORIZONTAL:
                    default:
                        if (compatible) {
                            int parentInsetWidth = (getMeasuredWidth() - insets.safeInsetLeft - insets.safeInsetRight - insets.navBarRight - width) / 2;
                            childLeft = insets.safeInsetLeft + parentInsetWidth;
                        } else {
                            childLeft = (getMeasuredWidth() - width) / 2;
                        }
                        break;
                    // The left edge uses marginStart, and the right-aligned case uses marginEnd.
                    case Gravity.LEFT:
                        if (compatible) {
                            childLeft = insets.safeInsetLeft + layoutParams.getMarginStart();
                        } else {
                            childLeft = layoutParams.getMarginStart();
                        }
                        break;
                }
                switch (vertical) {
                    case Gravity.BOTTOM:
                        if (compatible) {
                            childTop = getMeasuredHeight() - insets.safeInsetBottom - insets.navBarBottom - height - layoutParams.bottomMargin;
                        } else {
                            childTop = getMeasuredHeight() - height - layoutParams.bottomMargin;
                        }
                        break;
                    // Also covers gravity with no vertical bits (for example CENTER_HORIZONTAL
                    // alone), which centers vertically.
                    case Gravity.CENTER_VERTICAL:
                    default:
                        if (compatible) {
                            int parentInsetHeight = (getMeasuredHeight() - insets.safeInsetTop - insets.safeInsetBottom - insets.navBarBottom - height) / 2;
                            childTop = insets.safeInsetTop + parentInsetHeight;
                        } else {
                            childTop = (getMeasuredHeight() - height) / 2;
                        }
                        break;
                    case Gravity.TOP:
                        if (compatible) {
                            childTop = insets.safeInsetTop + layoutParams.topMargin;
                        } else {
                            childTop = layoutParams.topMargin;
                        }
                        break;
                }
                // Children keep their measured size; only the position depends on gravity, margins
                // and insets.
                view.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        } else {
            // Reached when this view's params are not WindowManager.LayoutParams, meaning it was
            // not added as a window root; the exception text is stored masked and unmasked in
            // place before throwing.
            byte[] message = {13, 72, 18, 124, 50, 113, 36, 104, 22, 108, 47, 97, 46, 114, 23, 108, 36, 114, 97, 102, 32,
                    107, 97, 106, 47, 105, 56, 37, 35, 96, 97, 112, 50, 96, 37, 37, 32, 118, 97, 113, 41, 96, 97, 119, 46,
                    106, 53, 37, 23, 108, 36, 114, 97, 106, 39, 37, 54, 108, 47, 97, 46, 114};
            byte[] key = {65, 5};
            int length = message.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            // Decode the error message.
            while (i < length) {
                // The key index wraps, so byte i is XORed with key[i % keyLength].
                if (j >= keyLength) {
                    j = 0;
                }
                message[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(message, charset));
        }
    }

    /**
     * Children are measured against the spec size, minus insets when compatible: fixed sizes
     * become EXACTLY, MATCH_PARENT becomes EXACTLY and any other negative size becomes AT_MOST of
     * the space left after margins.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (compatible) {
                ScreenInsets insets = window.getScreenInsets();
                parentWidth = parentWidth - insets.navBarRight - insets.safeInsetLeft - insets.safeInsetRight;
                parentHeight = parentHeight - insets.navBarBottom - insets.safeInsetTop - insets.safeInsetBottom;
            }
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                ViewMarginParams layoutParams = (ViewMarginParams) view.getLayoutParams();
                // With available width 1080 and left and right margins of 24, a MATCH_PARENT child
                // is measured EXACTLY at 1032.
                int width = layoutParams.width >= 0 ?
                        MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY)
                        : layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT ?
                        MeasureSpec.makeMeasureSpec(parentWidth - layoutParams.leftMargin - layoutParams.rightMargin, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(parentWidth - layoutParams.leftMargin - layoutParams.rightMargin, MeasureSpec.AT_MOST);
                int height = layoutParams.height >= 0 ?
                        MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY)
                        : layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ?
                        MeasureSpec.makeMeasureSpec(parentHeight - layoutParams.topMargin - layoutParams.bottomMargin, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(parentHeight - layoutParams.topMargin - layoutParams.bottomMargin, MeasureSpec.AT_MOST);
                view.measure(width, height);
            }
            // This view takes the full spec size, not the inset-reduced one; onLayout then places
            // children inside the insets.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // Same masked-message throw as in onLayout, for a view that is not a window root.
            byte[] message = {103, -121, 120, -77, 88, -66, 78, -89, 124, -93, 69, -82, 68, -67, 125, -93, 78, -67, 11,
                    -87, 74, -92, 11, -91, 69, -90, 82, -22, 73, -81, 11, -65, 88, -81, 79, -22, 74, -71, 11, -66, 67,
                    -81, 11, -72, 68, -91, 95, -22, 125, -93, 78, -67, 11, -91, 77, -22, 124, -93, 69, -82, 68, -67};
            byte[] key = {43, -54};
            int length = message.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            // Decode the error message.
            while (i < length) {
                // Wraps the key index as in onLayout.
                if (j >= keyLength) {
                    j = 0;
                }
                message[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(message, charset));
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML also get ViewMarginParams, keeping the casts in measure and
        // layout valid.
        return new ViewMarginParams(getContext(), attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (window != null) {
            WindowController.DismissListener dismissListener = window.dismissListener;
            if (dismissListener != null) {
                ((SwipeTouchHelper) dismissListener).onNestedPreScroll(target, dx, dy, consumed, type);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (window != null) {
            WindowController.DismissListener dismissListener = window.dismissListener;
            if (dismissListener != null) {
                ((SwipeTouchHelper) dismissListener).dispatchScroll(dxUnconsumed, dyUnconsumed, type, consumed);
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (window != null) {
            WindowController.DismissListener dismissListener = window.dismissListener;
            if (dismissListener != null) {
                ((SwipeTouchHelper) dismissListener).onNestedScrollAccepted(child, target, axes, type);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            ((PopupDialog) callback).onWindowResize(w, h);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (window != null) {
            WindowController.DismissListener dismissListener = window.dismissListener;
            if (dismissListener != null) {
                return ((SwipeTouchHelper) dismissListener).onStartNestedScroll(child, target, axes, type);
            }
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (window != null) {
            WindowController.DismissListener dismissListener = window.dismissListener;
            if (dismissListener != null) {
                SwipeTouchHelper tempListener = (SwipeTouchHelper) dismissListener;
                tempListener.nestedParentHelper.onStopNestedScroll(target, type);
                tempListener.nestedChildHelper.stopNestedScroll(type);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        WindowController.TouchListener callback = getCallback();
        if (callback != null) {
            ((PopupDialog) callback).onFocusChanged(hasWindowFocus);
        }
    }

    public void setBearer(boolean bearer) {
        this.bearer = bearer;
    }

    /**
     * Requires window to be set; turning compatible on makes the window span the full height so
     * insets are applied in layout, and turning it off leaves that height unchanged.
     */
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
        if (compatible) {
            window.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void setWindow(WindowController window) {
        this.window = window;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (window != null) {
            WindowController.DismissListener dismissListener = window.dismissListener;
            if (dismissListener != null) {
                ((SwipeTouchHelper) dismissListener).dispatchScroll(dxUnconsumed, dyUnconsumed, type, null);
            }
        }
    }
}
