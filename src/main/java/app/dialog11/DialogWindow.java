/*
 * Hosts a dialog's content in an LMViewWindowView and adds it to the screen through a
 * DialogViewManager bound to a per-activity SysWindow. The constructor needs an Activity. It
 * reuses the SysWindow cached in WindowCache under the activity's key. If none is cached and
 * DialogManager is enabled, it creates and caches one when ActivityWatcher holds a live activity
 * for that key; otherwise it throws. ensureContentView and ensureWindowManager create the content
 * view and the window manager on first use, so content can be set before or after show. The
 * handle* event methods need the content view to exist already. Content and inset changes are
 * reported to the PopupDialog held in touchListener.
 */
package app.dialog11;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import androidx.annotation.NonNull;

import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.lorbenix.lmdialogcomponent.exception.ContextNotActivityException;
import com.lorbenix.lmdialogcomponent.exception.WindowInitializeExcetion;
import com.lorbenix.lmdialogcomponent.watcher.ActivityWatcher;
import com.lorbenix.lmdialogcomponent.watcher.WatchedActivity;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowView;

import dialog.window.SysWindow;
import dialog.window.WindowCache;

import activity.ActivityHelper;

import window.ScreenInsets;
import window.WindowController;

import java.nio.charset.StandardCharsets;

public class DialogWindow extends WindowController {

    public final Context context;
    /**
     * Id passed to DialogViewManager; it is assigned only after a controller has been found.
     */
    public int windowId;
    /**
     * Applied with View.setLayoutDirection to the content view; it starts at 3 and
     * setWindowAnimations replaces it.
     */
    public int layoutDirection;
    /**
     * Created on first use by ensureWindowManager and reused after that.
     */
    public ViewManager windowManager;
    /**
     * Root view that holds the window's content.
     */
    public LMViewWindowView contentView;
    /**
     * Content view placed inside contentView.
     */
    public View contentView2;
    /**
     * Per-activity window shared through WindowCache; it is non-null in every instance that
     * finishes construction.
     */
    public SysWindow controller;
    /**
     * Returned by isShowing and written only by setCancelable; show and dismiss leave it
     * unchanged.
     */
    public boolean shown;

    /**
     * Starts as the ScreenInsets cached for the activity; setInsets merges new values into this
     * same object.
     */
    public ScreenInsets windowParams;

    public DialogWindow(Context context, int id) throws WindowInitializeExcetion, ContextNotActivityException {
        layoutDirection = 3;
        // A context that is not an Activity, such as an application context, is rejected before
        // the window cache is consulted.
        if (!(context instanceof Activity)) {
            throw new ContextNotActivityException();
        }

        final Activity activity = (Activity) context;
        windowParams = ScreenInsets.getCached(activity);
        this.context = context;

        // The same key is used in WindowCache and in ActivityWatcher, so all dialogs of one
        // activity share one SysWindow.
        final int key = ActivityHelper.getActivityKey(activity);
        final WindowCache windowCache = WindowCache.InstanceHolder.instance;
        final SysWindow controller2 = windowCache.windows.get(key);
        if (controller2 != null) {
            controller = controller2;
        } else {
            // When DialogManager is disabled, no SysWindow is created here, and construction fails
            // below unless one was already cached.
            if (DialogManager.SingletonHolder.instance.enabled) {
                // Look up the activity tracked for this key and bind a window to it
                WatchedActivity component2 = ActivityWatcher.find(key);
                // A missing or destroyed tracked activity, or one whose getActivity returns null,
                // leaves controller null.
                if (component2 != null && !component2.isDestroyed()) {
                    Activity boundActivity = component2.getActivity();
                    if (boundActivity != null) {
                        controller = new SysWindow(boundActivity);
                        // Sets bearer on the newly created SysWindow before caching it, so later
                        // windows with the same key reuse this instance.
                        controller.bearer = true;
                        windowCache.windows.put(key, controller);
                    }
                }
            }
        }

        // A null controller ends construction with WindowInitializeExcetion, so windowId is set
        // only on success.
        if (controller != null) {
            windowId = id;
        } else {
            throw new WindowInitializeExcetion(xorDecode(new byte[]{}, new byte[]{44, -3}));
        }
    }

    /** XORs the data in place with the repeating key and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // k advances with i and wraps to 0 at key.length; with a two-byte key the key indices used
        // are 0, 1, 0, 1 and so on. A non-empty data array needs a non-empty key, or key[0]
        // throws.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Overwrites the caller's array in place.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void dismiss() {
        // When no content view was ever created, dismiss returns without touching the window
        // manager.
        if (contentView != null) {
            this.ensureWindowManager();
            windowManager.removeView(contentView);
        }
    }

    @Override
    public View getContentView() {
        return contentView2;
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    public ScreenInsets getScreenInsets() {
        return windowParams;
    }

    @Override
    @NonNull
    public ViewGroup getParentView() {
        // Creating the view on demand keeps the @NonNull promise of this getter.
        if (contentView == null) {
            this.ensureContentView();
        }

        return contentView;
    }

    @Override
    public void setContentLayout(int layoutResId) {
        if (contentView == null) {
            this.ensureContentView();
        } else {
            // Clearing old children leaves the newly set view as the only child added by these
            // setters.
            contentView.removeAllViews();
        }

        // Inflating with attachToRoot false builds layout params from contentView without
        // attaching the view, so the next line adds it exactly once.
        contentView2 = LayoutInflater.from(context).inflate(layoutResId, contentView, false);
        contentView.addView(contentView2);
        // touchListener is cast to PopupDialog, so any other non-null listener type throws
        // ClassCastException here.
        if (touchListener != null) {
            ((PopupDialog) touchListener).refreshWindow();
        }

    }

    @Override
    public void setContentView(View view1) {
        // Passes null params, so the view is added with addView's default layout params.
        this.setContentViewWithParams(view1, null);
    }

    @Override
    public void setContentViewWithParams(View view1, ViewGroup.LayoutParams layoutParams2) {
        if (contentView == null) {
            this.ensureContentView();
        } else {
            contentView.removeAllViews();
        }

        contentView2 = view1;
        if (layoutParams2 == null) {
            contentView.addView(view1);
        } else {
            // Non-null params are copied into FrameLayout.LayoutParams, which keeps only the width
            // and height of the source.
            contentView.addView(view1, new android.widget.FrameLayout.LayoutParams(layoutParams2));
        }

        if (touchListener != null) {
            ((PopupDialog) touchListener).refreshWindow();
        }

    }

    @Override
    public void setCancelable(boolean cancelable) {
        // notify is true only when the new value differs from shown. Example: shown false and
        // cancelable true give false == false, which is true; shown true and cancelable true give
        // true == false, which is false.
        boolean notify = shown == !cancelable;
        shown = cancelable;
        if (notify && touchListener != null) {
            ((PopupDialog) touchListener).onWindowChanged();
        }

    }

    @Override
    public void setWindowAnimations(int resId) {
        // Kept in layoutDirection so that a content view created later by ensureContentView gets
        // the same value.
        layoutDirection = resId;
        if (contentView != null) {
            contentView.setLayoutDirection(resId);
        }

    }

    @Override
    public void setInsets(ScreenInsets params) {
        // Listeners are notified only when updateFrom reports a change.
        if (windowParams.updateFrom(params)) {
            if (touchListener != null) {
                ((PopupDialog) touchListener).onWindowChanged();
            }

        }
    }

    @Override
    public void show() {
        if (contentView == null) {
            this.ensureContentView();
        }

        // The inherited layoutParams field is passed to addView unchanged.
        this.ensureWindowManager();
        windowManager.addView(contentView, layoutParams);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // This handler and the three below it dereference contentView directly, so calling them
        // before the content view exists throws NullPointerException.
        return contentView.handleTouchEvent(event);
    }

    @Override
    public boolean handleKeyDown(KeyEvent event) {
        return contentView.handleKeyDown(event);
    }

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        return contentView.handleKeyUp(event);
    }

    @Override
    public boolean handleGenericMotion(MotionEvent event) {
        return contentView.handleGenericMotion(event);
    }

    @Override
    public void release() {
        // Runs only when the content view has a parent; it pushes the current layoutParams to the
        // window manager through updateViewLayout.
        if (contentView != null && contentView.getParent() != null) {
            this.ensureWindowManager();
            windowManager.updateViewLayout(contentView, layoutParams);
        }

    }

    public final void ensureWindowManager() {
        if (windowManager == null) {
            // The cast cannot fail, because the constructor accepts only an Activity.
            windowManager = new DialogViewManager((Activity) context, controller, this, windowId);
        }

    }

    public final void ensureContentView() {
        if (contentView == null) {
            contentView = new LMViewWindowView(context);
            // FOCUS_AFTER_DESCENDANTS lets the root view take focus only when no child wants it.
            contentView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            contentView.setLayoutDirection(layoutDirection);
        }

        // setWindow runs on every call, even when the view already existed, so the view always
        // refers back to this window.
        contentView.setWindow(this);
    }
}
