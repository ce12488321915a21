/*
 * Hosts dialog content inside an LMSysWindowView that is added straight to an Activity's
 * WindowManager as an application window, and routes input events to that view's children. The
 * root view is built lazily by ensureView; the content setters replace its children and then ask
 * touchListener, cast to PopupDialog, to refresh. show adds the view with the inherited
 * layoutParams, release recomputes the same flags and updates the layout only while the view is
 * attached, and dismiss removes it at once. setCancelable and setInsets call onWindowChanged only
 * when their state really changed.
 */
package dialog.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.lorbenix.lmdialogcomponent.exception.ContextNotActivityException;
import com.lorbenix.lmdialogcomponent.window.impl.sys.LMSysWindowView;

import window.ScreenInsets;
import window.WindowController;

public class SysWindow extends WindowController {
    public final WindowManager windowManager;
    public final Context context;
    /**
     * Cached insets for the activity; setInsets updates this object in place rather than replacing
     * it.
     */
    public ScreenInsets state;
    /**
     * Set by setCancelable and returned by isShowing; it is also one of the conditions that enable
     * inset flags in show and release.
     */
    public boolean visible;
    public LMSysWindowView view;
    public View content;
    public int layoutDirection = View.LAYOUT_DIRECTION_LOCALE;
    /**
     * When true, inset flags apply whenever the insets are valid, and compatible mode is turned
     * off.
     */
    public boolean bearer;

    /**
     * Rejects any non-Activity context, because both the WindowManager and the cached insets are
     * taken from the Activity.
     */
    public SysWindow(Context context) throws ContextNotActivityException {
        if (!(context instanceof Activity)) {
            throw new ContextNotActivityException();
        }
        state = ScreenInsets.getCached((Activity) context);
        windowManager = ((Activity) context).getWindowManager();
        this.context = context;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    public SysWindow(Activity activity) {
        state = ScreenInsets.getCached(activity);
        windowManager = activity.getWindowManager();
        this.context = activity;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    @Override
    public void dismiss() {
        if (view == null) return;
        // The view must be attached here; it is kept non-null, so a later show re-adds the same
        // view.
        windowManager.removeViewImmediate(view);
    }

    @Override
    public View getContentView() {
        return content;
    }

    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public ScreenInsets getScreenInsets() {
        return state;
    }

    @NonNull
    @Override
    public ViewGroup getParentView() {
        // Creating the view on demand is what lets this method keep its @NonNull promise.
        if (view == null) ensureView();
        return view;
    }

    @Override
    public void setContentLayout(int layoutId) {
        // The first call builds the root, and later calls clear the old children, so only one
        // content view is ever present.
        if (view == null) ensureView();
        else view.removeAllViews();
        // Inflating against the view with attachToRoot false makes the parent generate the layout
        // root's LayoutParams; the view is then added explicitly.
        content = LayoutInflater.from(context).inflate(layoutId, view, false);
        view.addView(content);
        // Any listener that is set must be a PopupDialog, or this cast fails.
        if (touchListener != null) {
            ((PopupDialog) touchListener).refreshWindow();
        }
    }

    @Override
    public void setContentView(View contentView) {
        setContentViewWithParams(contentView, null);
    }

    @Override
    public void setContentViewWithParams(View contentView, ViewGroup.LayoutParams layoutParams) {
        if (view == null) ensureView();
        else view.removeAllViews();
        content = contentView;
        // Without params the default ones are used; given params are converted to the root view's
        // own type.
        if (layoutParams == null) view.addView(contentView);
        else view.addView(contentView, view.generateLayoutParams(layoutParams));
        if (touchListener != null) {
            ((PopupDialog) touchListener).refreshWindow();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Example: visible false, then setCancelable(true) gives changed true and a notification;
        // a second setCancelable(true) changes nothing and notifies no one.
        boolean changed = visible != cancelable;
        visible = cancelable;
        if (changed && touchListener != null) ((PopupDialog) touchListener).onWindowChanged();
    }

    @Override
    public void setWindowAnimations(int direction) {
        // The direction is stored so that ensureView can apply it to a view created later.
        layoutDirection = direction;
        if (view != null) view.setLayoutDirection(layoutDirection);
    }

    @Override
    public void setInsets(ScreenInsets insets) {
        // The boolean returned by updateFrom decides whether the listener hears about the change.
        boolean diff = state.updateFrom(insets);
        if (diff && touchListener != null) ((PopupDialog) touchListener).onWindowChanged();
    }

    @Override
    public void show() {
        if (view == null) ensureView();
        // Example: valid, not bearer and visible gives mk true and compatible true; bearer gives
        // mk true but compatible false; invalid insets give mk false in every case.
        boolean mk = state.valid && (bearer || visible);
        applyFlags(mk);
        view.setBearer(bearer);
        view.setCompatible(mk && !bearer);
        // The view must not already be attached, so show cannot be called twice without a dismiss
        // in between.
        windowManager.addView(view, layoutParams);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // These handlers expect the view to exist, so call them only after ensureView or show.
        return view.dispatchTouchEventToChild(event);
    }

    @Override
    public boolean handleKeyDown(KeyEvent event) {
        return view.dispatchKeyEventToChild(event);
    }

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        return view.dispatchKeyShortcutEventToChild(event);
    }

    @Override
    public boolean handleGenericMotion(MotionEvent event) {
        return view.dispatchGenericMotionEventToChild(event);
    }

    @Override
    public void release() {
        // Returns early when the view is not attached, because updateViewLayout needs an attached
        // view.
        if (view == null || view.getParent() == null) return;
        boolean mk = state.valid && (bearer || visible);
        applyFlags(mk);
        view.setBearer(bearer);
        view.setCompatible(mk && !bearer);
        windowManager.updateViewLayout(view, layoutParams);
    }

    public final void ensureView() {
        if (view == null) {
            view = new LMSysWindowView(context);
            view.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            view.setLayoutDirection(layoutDirection);
        }
        view.setWindow(this);
    }

    public final void applyFlags(boolean insets) {
        // With no view, layoutParams is left unchanged.
        if (view == null) return;
        if (insets) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            // API 30 and up adds translucent navigation, below 29 both translucent flags are
            // cleared, and API 29 leaves them as they are.
            if (Build.VERSION.SDK_INT >= 30) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            } else if (Build.VERSION.SDK_INT < 29) {
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else {
            // Turning insets off clears all three flags and restores the default cutout mode,
            // undoing the branch above.
            layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= 28) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
        }
    }
}
