/*
 * Base of the app's dialogs that are shown straight through a Dialog2, without a fragment. The
 * subclass builds its Dialog2 in one of the factory hooks (createDialog and the names below it in
 * the chain), fills its views in one of the view hooks (initView and below) and frees what it
 * holds in one of the release hooks (onDismissed and below). Each hook falls through to the next
 * name, so a subclass overrides whichever one its code names. show builds the dialog once,
 * binds its views, then shows it; every way the dialog closes ends in the release hooks. Once
 * built, a proxy made on an activity follows that activity's lifecycle through
 * DialogLifecycleObserver, which calls onCreate .. onDestroy, marks it destroyed and drops its
 * dialog; on any other context onCreate runs right after the views are bound.
 */
package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;

import app.dialog.swipe.DialogLifecycleObserver;

public abstract class LMDialogProxy implements DialogInterface, LifecycleOwner {

    public Context context;
    public Context mContext;
    public Context dialogContext;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Dialog2 dialog;
    /**
     * Set when the host activity is destroyed; a destroyed proxy shows nothing again.
     */
    public boolean destroyed;

    public DialogInterface.OnShowListener showListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnCancelListener onCancelListener;

    /**
     * The dialog's own lifecycle: initialized until the dialog is built, created once built,
     * resumed while shown and back to created once dismissed.
     */
    public final LMLifecycleOwner lifecycleOwner = new LMLifecycleOwner();

    public LMDialogProxy(Context context) {
        this.context = context;
        this.mContext = context;
        this.dialogContext = context;
    }

    /**
     * The host activity's lifecycle when there is one, else the dialog's own.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (context instanceof LifecycleOwner) {
            return ((LifecycleOwner) context).getLifecycle();
        }
        return lifecycleOwner.getLifecycle();
    }

    // ---- host lifecycle hooks, called by DialogLifecycleObserver ----

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    // ---- factory hooks: each falls through to the next name ----

    public Dialog2 createDialog(Context context) {
        return buildDialog(context);
    }

    public Dialog2 buildDialog(Context context) {
        return createConfig(context);
    }

    public Dialog2 createConfig(Context context) {
        return createBuilder(context);
    }

    public Dialog2 createBuilder(Context context) {
        return createDialogConfig(context);
    }

    public Dialog2 createDialogConfig(Context context) {
        return onCreateDialog(context);
    }

    public Dialog2 onCreateDialog(Context context) {
        return buildDialogConfig(context);
    }

    public Dialog2 buildDialogConfig(Context context) {
        return createContentView(context);
    }

    public Dialog2 createContentView(Context context) {
        return e(context);
    }

    public Dialog2 e(Context context) {
        throw new IllegalStateException(getClass().getName() + " builds no dialog");
    }

    // ---- view hooks, run once after the dialog is built ----

    public void initView() {
        initViews();
    }

    public void initViews() {
        bindViews();
    }

    public void bindViews() {
        setupViews();
    }

    public void setupViews() {
        onInitView();
    }

    public void onInitView() {
        onViewCreated();
    }

    public void onViewCreated() {
        bindData();
    }

    public void bindData() {
        bindContent();
    }

    public void bindContent() {
        bindClicks();
    }

    public void bindClicks() {
        l();
    }

    public void l() {
    }

    // ---- release hooks, run once when the dialog has closed ----

    public void onDismissed() {
        stopAnimation();
        onDismiss();
    }

    public void onDismiss() {
        onDialogDismiss();
    }

    public void onDialogDismiss() {
        release();
    }

    public void release() {
        releaseResources();
    }

    public void releaseResources() {
        onRelease();
    }

    public void onRelease() {
        onDestroyView();
    }

    public void onDestroyView() {
        onViewDestroyed();
    }

    public void onViewDestroyed() {
        cancelCountDown();
    }

    /** A dialog that runs a countdown stops it here; it is called once the dialog has closed. */
    public void cancelCountDown() {
    }

    /**
     * Called each time the dialog has come on screen.
     */
    public void onShown() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /** A dialog that animates while it is on screen starts the animation here, once it is shown. */
    public void startAnimation() {
    }

    /** Stops what startAnimation started; it is called when the dialog has closed. */
    public void stopAnimation() {
    }

    // ---- showing and closing ----

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::show);
            return;
        }
        if (destroyed || context == null) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog(context);
            if (dialog == null) {
                return;
            }
            if (dialog instanceof PopupDialog) {
                PopupDialog popup = (PopupDialog) dialog;
                Dialog2.OnShowListener ownShow = popup.showListener;
                popup.setShowCallback(d -> {
                    if (ownShow != null) {
                        ownShow.onShow(d);
                    }
                    lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    onVisibilityChanged(true);
                    onShown();
                    startAnimation();
                    if (showListener != null) {
                        showListener.onShow(this);
                    }
                });
                Dialog2.OnCancelListener ownCancel = popup.cancelCallback;
                popup.setCancelCallback(d -> {
                    if (ownCancel != null) {
                        ownCancel.onCancel(d);
                    }
                    if (cancelListener != null) {
                        cancelListener.onCancel(this);
                    }
                    if (onCancelListener != null) {
                        onCancelListener.onCancel(this);
                    }
                });
                popup.dismissListener = this::onDialogClosed;
            }
            lifecycleOwner.init();
            initView();
            if (context instanceof LifecycleOwner) {
                // Replays the host's events up to its current state, onCreate first.
                ((LifecycleOwner) context).getLifecycle().addObserver(new DialogLifecycleObserver(this, 1));
            } else {
                onCreate();
            }
            if (destroyed || dialog == null) {
                return;
            }
        }
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShow();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public boolean i() {
        return isShowing();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Drops an auto-dismiss that an earlier call queued; subclasses queue their own after it.
     */
    public void scheduleAutoDismiss() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onDialogClosed(Dialog2 d) {
        onVisibilityChanged(false);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
        if (lifecycleOwner.lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        onDismissed();
    }

    // ---- views and window ----

    public <T extends View> T findView(@IdRes int id) {
        return dialog == null ? null : dialog.<T>findViewById3(id);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T findViewById2(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T f(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T $(@IdRes int id) {
        return findView(id);
    }

    public View getContentView() {
        Host host = getHost();
        return host instanceof WindowHelper ? ((WindowHelper) host).getDialogView() : null;
    }

    public Host getHost() {
        return dialog == null ? null : dialog.getHost();
    }

    public Host getWindow2() {
        return getHost();
    }

    public Host getDialogWindow() {
        return getHost();
    }

    public Host getDialog() {
        return getHost();
    }

    public Host getController() {
        return getHost();
    }

    public Host getHelper() {
        return getHost();
    }
}
