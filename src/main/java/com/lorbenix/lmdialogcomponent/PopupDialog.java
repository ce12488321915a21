/*
 * Wraps a window controller as a prioritized popup dialog. It picks the controller type and the
 * group and priority in the constructor, and it shows and dismisses through a central manager and
 * a per-context queue. show, dismiss and cancel always run on the main thread; calls from other
 * threads are posted through the handler. User callbacks are never invoked directly: each setter
 * stores a template Message, and show and dismiss send copies of it to a DialogHandler that routes
 * by what code. Key and touch events go first to listeners, then to the window controller, and
 * only then to this class's own back-key and outside-touch cancel logic.
 */
package com.lorbenix.lmdialogcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.lorbenix.lmdialogcomponent.exception.ContextNotActivityException;
import com.lorbenix.lmdialogcomponent.exception.WindowInitializeExcetion;

import context.DialogContext;
import app.dialog11.DialogWindow;
import dialog.window.SysWindow;
import window.ScreenInsets;
import window.WindowController;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PopupDialog implements Dialog2 , WindowController.TouchListener, KeyEvent.Callback {
    public static final String LABEL;
    /**
     * Key of the window's saved view state inside the dialog state that LMDialogFragment keeps.
     */
    public static final String WINDOW_STATE_KEY = PopupDialog.class.getName() + ".window";
    private static final int WHAT_SHOW_CALLBACK = 1001;
    private static final int WHAT_DISMISS_CALLBACK = 1002;
    private static final int WHAT_CANCEL_CALLBACK = 1003;
    private static final int WHAT_BACK_CALLBACK = 1004;
    private static final int WHAT_DISMISS_LISTENER = 1005;

    static {
        byte[] data = {-41, -46, -33, -10, -6, -13, -12, -8, -95, -20, -6, -23, -2, -5, -60, -24, -14, -15, -1, -16, -20,
                -64, -13, -10, -2, -19, -6, -19, -8, -9, -30, -64, -17, -2, -4};
        byte[] key = {-101, -97};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LABEL = new String(data, charset);
    }

    /**
     * Set in the constructor and left null if window creation throws. Several methods dereference
     * it without a null check, so they rely on construction having succeeded.
     */
    public WindowController windowImpl;

    public final Context context;
    public final DialogContext dialogContext;
    public boolean attached ;
    public boolean initialized ;

    public int gravity;
    /**
     * Always 0 or 1 after construction. A value of 1 selects a DialogWindow and 0 selects a
     * SysWindow.
     */
    public int mode ;

    public float dimAmount;
    public int themeRes;

    public boolean cancelable;
    /**
     * Whether the window's view state is saved with the fragment's state and restored after.
     */
    public boolean saveStateEnabled = true;

    public Dialog2.OnShowListener showListener;
    public OnDismissListener dismissListener;
    public Dialog2.OnKeyListener keyListener;

    /**
     * showMessage, dismissMessage, cancelMessage and backMessage are templates built by the
     * set*Callback methods. Each is copied with Message.obtain before sending, so the stored
     * instance is never sent itself and can be reused for every show or dismiss.
     */
    public Message showMessage;

    public Dialog2.OnDismissListener dismissCallback;
    public Dialog2.OnCancelListener cancelCallback;
    public Dialog2.OnDestroyListener backCallback;
    public Dialog2.OnTouchDownListener outsideTouchListener;
    public Dialog2.SwitchCallback visibilityListener;

    public Message dismissMessage;
    public Message cancelMessage;
    public Message backMessage;

    public Host.HostMarker touchListener;

    public Host stateHolder;

    public Dialog2.ViewBinder createListener;
    public Dialog2.Animation2 animation;
    /**
     * The label the builder gave the dialog.
     */
    public String tag;

    public String groupId;
    public String dialogId;
    public int priority;
    public Handler handler;
    public boolean showing;

    public interface OnDismissListener {
        void onDismiss(Dialog2 dialog);
    }

    /**
     * Runs callbacks on the main looper. It holds the dialog only weakly, so queued messages do
     * not keep a dismissed dialog alive, and a message that arrives after collection is dropped.
     */
    public static final class DialogHandler extends Handler {
        public final WeakReference<PopupDialog> dialogRef;
        public DialogHandler(PopupDialog dialog) {
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PopupDialog dialog = dialogRef.get();
            if (dialog == null) return;
            
            switch (msg.what) {
                case 1001: // WHAT_SHOW_CALLBACK
                    if (dialog.showListener != null) {
                        dialog.showListener.onShow(dialog);
                    }
                    break;
                case 1002: // WHAT_DISMISS_CALLBACK
                    if (dialog.dismissCallback != null) {
                        dialog.dismissCallback.onDismiss(dialog);
                    }
                    break;
                case 1003: // WHAT_CANCEL_CALLBACK
                    if (dialog.cancelCallback != null) {
                        dialog.cancelCallback.onCancel(dialog);
                    }
                    break;
                case 1004: // WHAT_BACK_CALLBACK
                    if (dialog.backCallback != null) {
                        dialog.backCallback.onDestroy(dialog);
                    }
                    break;
                // Always queued last by dismissInternal, so it runs after any cancel, back or
                // dismiss callback. arg1 carries the dismiss code (0, 1 or 2) through to the
                // manager.
                case 1005: // WHAT_DISMISS_LISTENER
                    if (dialog.dismissListener != null) {
                        dialog.dismissListener.onDismiss(dialog);
                    }
                    DialogManager.SingletonHolder.instance.onDismissed(dialog, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    public PopupDialog(@NonNull Context context, int mode ,String id , String group , int priority) {
        gravity = Gravity.CENTER;

        showing = false;
        attached = false;
        initialized = false;
        handler = new DialogHandler(this);

        // Out-of-range modes fall back to 1. For example, mode 5 or mode -1 both become 1.
        if(mode > 1 || mode < 0) {
            this.mode = 1;
        }else {
            this.mode = mode;
        }

        // A disabled manager cannot host a mode 1 window, so the dialog drops to 0 and uses
        // SysWindow.
        if (!DialogManager.SingletonHolder.instance.enabled && this.mode == 1) {
            this.mode = 0;
        }

        this.context = context;
        this.dialogContext = new DialogContext(context);

        dialogId = id;
        groupId = group;
        this.priority = priority;

        dimAmount = 0.6f;
        // stateHolder is what getHost returns to callers.
        stateHolder = new WindowHelper(this);

        if (DialogManager.SingletonHolder.instance.enabled) {
            int contextId = getContext().contextId;
            // A context id of -1000 skips the queue lookup, so the group and priority passed in
            // are kept.
            if (contextId != -1000) {
                app.dialog.manager.DialogManager queue = DialogManager.SingletonHolder.instance.tracker.getManager(contextId);
                if (queue != null) {
                    Pair<String, Integer> config = queue.getGroupPriority(this);
                    String configGroup = config.first;
                    // attached is always false at this point, so a queue configuration always
                    // replaces the group id passed in.
                    if (!attached) {
                        this.groupId = configGroup;
                    }
                    // windowImpl is still null here, so setPriority only stores the field. The
                    // window is then created below with the priority the queue configured.
                    setPriority(config.second);
                }
            }
        }

        try{
            if(this.mode == 1) {
                windowImpl = new DialogWindow(context,this.priority);
            }else {
                windowImpl = new SysWindow(context);
            }

            windowImpl.setConfigEnabled(false);

            if (DialogManager.SingletonHolder.instance.contextStore != null) {
                DialogContext contextHolder = DialogManager.SingletonHolder.instance.contextStore;
                windowImpl.setWindowAnimations(contextHolder.id);
            }

            windowImpl.touchListener = this;
            // Runs after windowImpl exists so that the window's own cancelable copy is set too.
            setCancelable(true);
            // When this fires onWindowChanged, attached is still false, so nothing is released.
            initWindowParams();
            initialized = true;
        } catch (WindowInitializeExcetion e) {
            // Outside debug mode the failure is swallowed. initialized stays false, which makes
            // every later showWindow a no-op.
            if(DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(e.toString());
            }
        } catch (ContextNotActivityException e1) {
            if(DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(e1.toString());
            }
        }
    }

    @Override
    public Host getHost() {
        return stateHolder;
    }

    @Override
    public DialogContext getContext() {
        return dialogContext;
    }

    @Override
    public int compareTo(@NonNull Dialog2 o) {
        // Orders dialogs by ascending priority. For example, priorities 3 and 5 give -2, so the
        // priority 3 dialog sorts first.
        return this.getPriority() - o.getPriority();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getId() {
        return dialogId;
    }

    @Override
    public <T extends View> T findViewById3(@IdRes int id) {
        return findViewById(id);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // Returns null when no window was created.
        T res = null;
        if (windowImpl != null) {
            res = windowImpl.getParentView().findViewById(id);
        }
        return res;
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    /**
     * Called only from showWindow on the first show, before the layout params are filled in. This
     * lets the view binder populate the content view once.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (createListener != null) {
            createListener.bindView(this, windowImpl.getContentView());
        }
    }

    /**
     * Releases window resources only after the first show has attached the dialog.
     */
    public void refreshWindow() {
        if (attached) {
            windowImpl.release();
        }
    }

    public void onWindowChanged() {
        if(attached) {
            windowImpl.release();
        }
    }

    /**
     * The shared store is switched on first. Every early return below leaves it on, and only a
     * size mismatch on a shown or eligible window switches it off. For example, with insets of
     * 1080x2340, a spec of 1080x2340 keeps it on, while 2340x1080 turns it off.
     */
    public void onWindowResize(int specW, int specH) {
        ScreenInsets.InsetsStore store = ScreenInsets.InsetsStore.SharedHolder.INSTANCE;
        store.enabled = true;

        if(windowImpl == null) {
            return;
        }

        // The cast requires the dialog's Context to be an Activity.
        ScreenInsets insets = ScreenInsets.createForActivity((Activity)context);
        if(!insets.valid) {
            return;
        }

        // A square spec against non-square insets is ignored and does not count as a mismatch.
        if(insets.width != insets.height && specW == specH) {
            return;
        }

        // A SysWindow that is not showing is skipped, so its size cannot disable the store.
        if ((windowImpl instanceof SysWindow) && !windowImpl.isShowing()) {
            return;
        }
        
        if(specW != insets.width || specH != insets.height) {
            store.enabled = false;
        }
    }

    /**
     * On gaining focus after onWindowResize has disabled the store, the activity's insets are
     * marked invalid and written to the store. The window then receives them either way. The
     * visibility listener is told about both gaining and losing focus.
     */
    public void onFocusChanged(boolean hasFocus) {
        if(hasFocus) {
            ScreenInsets insets = ScreenInsets.createForActivity((Activity)context);
            ScreenInsets.InsetsStore store = ScreenInsets.InsetsStore.SharedHolder.INSTANCE;
            if(!store.enabled) {
                if(insets.valid) {
                    insets.valid = false;
                    store.update(insets);
                }
            }
            windowImpl.setInsets(insets);
        }

        if (visibilityListener != null) {
            visibilityListener.setVisibleState(hasFocus);
        }
    }

    public void showWindow() {
        // Equivalent to: initialized, not showing, and either the manager is disabled or the
        // dialog context is not destroyed.
        if((initialized && !showing && !dialogContext.isDestroyed() && DialogManager.SingletonHolder.instance.enabled)
                || (initialized && !showing && !DialogManager.SingletonHolder.instance.enabled )
                ) {
            if(DialogManager.SingletonHolder.instance.enabled) {
                boolean b00;
                int contextId = getContext().contextId;
                // With the manager enabled, a dialog without a tracked context (id -1000) never
                // shows.
                if (contextId == -1000) {
                    b00 = false;
                } else {
                    Dialog2.DismissInterceptor listener;
                    WeakReference<Dialog2.DismissInterceptor> listenerRef;

                    boolean isCanShow = true;
                    listenerRef = DialogManager.SingletonHolder.instance.keyListeners.get(contextId);
                    if (listenerRef != null) {
                        listener = listenerRef.get();
                        if (listener != null) {
                            // A registered interceptor's shouldIntercept result is used directly
                            // as the permission to show. When no interceptor is registered, the
                            // queue alone decides.
                            isCanShow = listener.shouldIntercept(this);
                        }
                    }

                    if(isCanShow) {
                        app.dialog.manager.DialogManager queue;
                        queue = DialogManager.SingletonHolder.instance.tracker.getManager(contextId);
                        if (queue != null) {
                            // With no queue for this context, the dialog is not shown.
                            b00 = queue.canShow(this);
                        } else {
                            b00 = false;
                        }
                    }else {
                        b00 = false;
                    }
                }
                if(!b00) return;
            }
            // The first successful pass runs onCreate and applies dim, animation and gravity to
            // the window params exactly once. Later shows only push the current configuration to
            // the existing view hierarchy.
            if (!attached) {
                onCreate(null);
                WindowManager.LayoutParams layoutParams = windowImpl.layoutParams;
                layoutParams.dimAmount = dimAmount;
                // FLAG_DIM_BEHIND is set only for a positive dimAmount. The default is 0.6, so
                // dialogs dim unless dimAmount is lowered to 0.
                if (dimAmount > 0) {
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }

                if (themeRes != 0) {
                    layoutParams.windowAnimations = this.themeRes;
                }
                layoutParams.gravity = gravity;
                attached = true;
            } else {
                Configuration configuration = context.getResources().getConfiguration();
                windowImpl.getParentView().dispatchConfigurationChanged(configuration);
            }
            // If show throws, showing stays false and neither the show callback nor the manager is
            // notified, so a later show() attempts it again.
            try {
                windowImpl.show();
            } catch (Exception e) {
                byte[] data = {-41, 23, -33, 51, -6, 54, -12, 61, -34, 34, -8, 63, -21, 46, -14, 53, -11};
                byte[] key = {-101, 90};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                e.toString();
                return;
            }
            showing = true;
            if (showMessage != null) {
                Message.obtain(showMessage).sendToTarget();
            }
            // The manager is notified only after the window is actually up and showing is set.
            DialogManager.SingletonHolder.instance.onShown(this);
        }
    }

    /**
     * code 1 means cancel, 2 means back, and any other value means plain dismiss. The method does
     * nothing unless the dialog is showing.
     */
    public void dismissInternal(int code ) {
        if (showing) {
            try {
                try {
                    windowImpl.dismiss();
                } catch (Exception e) {
                    byte[] data = {-78, 54, -70, 18, -97, 23, -111, 28, -69, 3, -99, 30, -114, 15, -105, 20, -112};
                    byte[] key = {-2, 123};
                    int length = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int j = 0;
                    while (i < length) {
                        if (j >= keyLength) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(data, charset);
                    e.toString();
                }
            }finally {
                showing = false;
                if(code == 1) {
                    sendCancelMessage();
                } else if(code == 2){
                    sendBackMessage();
                }
                else {
                    sendDismissMessage();
                }
                // Queued after the code-specific message on the same handler, so the dismiss
                // listener and the manager's onDismissed always follow it.
                Message msg = handler.obtainMessage(WHAT_DISMISS_LISTENER);
                msg.arg1 = code;
                msg.sendToTarget();
            }

        }
    }

    /**
     * Sends a copy of the cancel template. It does nothing when no cancel callback is set.
     */
    public final void sendCancelMessage() {
        if (cancelMessage != null) {
            Message message = Message.obtain(cancelMessage);
            message.sendToTarget();
        }
    }

    public final void sendDismissMessage() {
        if (dismissMessage != null) {
            Message message = Message.obtain(dismissMessage);
            message.sendToTarget();
        }
    }

    public final void sendBackMessage() {
        if (backMessage != null) {
            Message message = Message.obtain(backMessage);
            message.sendToTarget();
        }
    }

    /**
     * Starting tracking on the down event is what makes event.isTracking() true in onKeyUp.
     * Without it, back and escape would never cancel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A tracked, uncanceled back or escape press is consumed even when the dialog is not
        // cancelable. It just does not cancel in that case.
        if (keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (event.isTracking() && !event.isCanceled()) {
                if(cancelable) {
                    cancel();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    /**
     * Off the main thread, this posts itself to the main-looper handler and re-checks there. The
     * same pattern is used by show and dismiss.
     */
    @Override
    public void cancel() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            dismissInternal(1);
        }else {
            handler.post(this::cancel);
        }
    }

    public void setTheme( @StyleRes int theme) {
        this.themeRes = theme;
    }

    /**
     * The flag is kept both here and on the window. dispatchTouchEvent requires both to be true
     * before an outside touch cancels.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if(windowImpl != null) {
            windowImpl.cancelable = cancelable;
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Like the other set*Callback methods, this pre-builds a handler message for the callback, or
     * clears it when the callback is null, so no callback fires.
     */
    public void setCancelCallback(Dialog2.OnCancelListener callback) {
        this.cancelCallback = callback;
        if (callback != null) {
            cancelMessage = handler.obtainMessage(WHAT_CANCEL_CALLBACK);
        } else {
            cancelMessage = null;
        }
    }

    public void setDismissCallback(Dialog2.OnDismissListener callback) {
        this.dismissCallback = callback;
        if (callback != null) {
            dismissMessage = handler.obtainMessage(WHAT_DISMISS_CALLBACK);
        } else {
            dismissMessage = null;
        }
    }

    public void setBackCallback(Dialog2.OnDestroyListener callback) {
        this.backCallback = callback;
        if (callback != null) {
            backMessage = handler.obtainMessage(WHAT_BACK_CALLBACK);
        } else {
            backMessage = null;
        }
    }

    public void setShowCallback(Dialog2.OnShowListener listener) {
        this.showListener = listener;
        if (listener != null) {
            showMessage = handler.obtainMessage(WHAT_SHOW_CALLBACK);
        } else {
            showMessage = null;
        }
    }

    /**
     * Ignored once the dialog has been shown. For a DialogWindow whose view is already attached,
     * debug mode throws an IllegalStateException with a message decoded the same way as LABEL, and
     * otherwise the window keeps its old priority.
     */
    public void setPriority(int priority) {
        if (!attached) {
            this.priority = priority;
            if (windowImpl instanceof DialogWindow) {
                DialogWindow dialogWindow = (DialogWindow) windowImpl;
                if (dialogWindow.windowManager != null) {
                    if (DialogManager.SingletonHolder.instance.debugEnabled) {
                        byte[] data = {88, -88, 105, -32, 124, -78, 101, -81, 126, -87, 120, -71, 44, -83, 121, -77, 120,
                                -32, 110, -91, 44, -77, 105, -76, 44, -94, 105, -90, 99, -78, 105, -32, 120, -88, 105,
                                -32, 123, -87, 98, -92, 99, -73, 44, -87, 127, -32, 104, -87, 127, -80, 96, -95, 117,
                                -91, 104};
                        byte[] key = {12, -64};
                        int i = 0;
                        int j = 0;
                        while (i < 55) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String message = new String(data, charset);
                        throw new IllegalStateException(message);
                    }
                } else {
                    dialogWindow.windowId = priority;
                }
            }
        }
    }

    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showWindow();
        } else {
            handler.post(this::showWindow);
        }
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissInternal(0);
        } else {
            handler.post(this::dismiss);
        }
    }

    public boolean dispatchMotionEvent(MotionEvent event) {
        if (windowImpl.handleGenericMotion(event)) {
            return true;
        }
        return false;
    }

    /**
     * Tries the key listener first and then the window. Only unhandled events go to
     * KeyEvent.dispatch with this as the callback, using the parent view's dispatcher state, which
     * down/up tracking needs.
     */
    public boolean dispatchKey(KeyEvent event) {
        boolean handled = false;
        Dialog2.OnKeyListener listener = keyListener;

        if (listener != null && listener.onKey(this, event.getKeyCode(), event)) {
            handled = true;
        }
        if (!handled && !(windowImpl.handleKeyDown(event))) {
            KeyEvent.DispatcherState state;
            if (windowImpl.getParentView() != null) {
                state = windowImpl.getParentView().getKeyDispatcherState();
            } else {
                state = null;
            }
            return event.dispatch(this, state, this);
        } else {
            return true;
        }
    }

    /**
     * Returns whatever the window reports. No shortcut handling of its own follows.
     */
    public boolean dispatchKeyShortcut(KeyEvent event) {
        if (windowImpl.handleKeyShortcut(event)) {
            return true;
        }
        event.getKeyCode();
        return false;
    }

    /**
     * The order matters. The touch marker always sees the event first, then the window may consume
     * it, then the outside-touch listener is told about down presses, and only after that does the
     * cancel-on-outside-touch logic run.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        // lets the listener hide the keyboard when a press lands outside the focused input field
        if (touchListener != null) {
            touchListener.handleTouch(ev);
        }
        if (windowImpl.handleGenericMotion(ev)) {
            return true;
        }
        if (outsideTouchListener != null && actionMasked == MotionEvent.ACTION_DOWN) {
            outsideTouchListener.onTouchDown(this, ev);
        }
        // When statusBarOffset is 1 through 4, the event is always left unconsumed and never
        // cancels.
        int j7 = windowImpl.statusBarOffset ;
        if (j7 == 1 || j7 == 2 || j7 == 3 || j7 == 4) {
            return false;
        }
        // Consuming ACTION_DOWN ensures the matching ACTION_UP is delivered here for the outside
        // check.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (!cancelable || !showing) {
            return false;
        }
        WindowController controller = windowImpl;
        Context context = this.context;

        // A touch counts as outside when an ACTION_UP lands outside the window, as the controller
        // judges it, or when the event is ACTION_OUTSIDE.
        boolean isOutside = (actionMasked == MotionEvent.ACTION_UP && controller.isOutsideTouch(context, ev)) ;

        if (actionMasked == MotionEvent.ACTION_OUTSIDE) {
            isOutside = true;
        }

        if (!controller.cancelable || !isOutside) {
            return false;
        }
        cancel();
        return true;
    }

    /**
     * Sets the default wrap-content, application-type, translucent params. A non-zero change mask
     * from copyFrom tells the touch listener the window changed, which releases the window only if
     * it is already attached.
     */
    public final void initWindowParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        if(windowImpl.layoutParams.copyFrom(layoutParams) != 0 && windowImpl.touchListener != null ){
            windowImpl.touchListener.onWindowChanged();
        }
    }
}
