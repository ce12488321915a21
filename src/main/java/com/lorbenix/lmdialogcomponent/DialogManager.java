/*
 * Process-wide singleton, reached through SingletonHolder.instance, that relays dialog lifecycle
 * events to per-context managers obtained from tracker and to weakly held state listeners keyed by
 * context id. postEvent, onShown and onDismissed each repost themselves to the main-thread handler
 * when called from another thread, so their bodies and the listener callbacks run on the main
 * thread. A context id of -1000 means the dialog has no context, and such dialogs skip the manager
 * lookup. enabled gates those three relays; dismissWithReason does not check it and picks a cancel
 * or dismiss path by type.
 */
package com.lorbenix.lmdialogcomponent;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.drm.j_2;

import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;

import app.crypto.XorCodec;
import context.DialogContext;
import dispatch.DispatchRunnable;
import app.logging3.LogListener;
import app.logging3.Logger2;
import app.dialog.manager.DialogManagerProvider;
import app.dialog.swipe.DialogActionRunnable;
import app.util.CryptoTables;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹窗管理器
 */
public class DialogManager {

    public Map<Integer, LMLifecycleOwner> lifecycleOwners = new HashMap<>();
    public DialogContext contextStore = new DialogContext();

    /**
     * 主线程消息驱动
     */
    public android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    /**
     * 弹窗状态监听
     */
    public Map<Integer, List<WeakReference<Dialog2.StateListener>>> stateListeners = new HashMap<>();

    /**
     * 弹窗拦截器
     */
    public Map<Integer, WeakReference<Dialog2.DismissInterceptor>> keyListeners = new HashMap<>();

    /**
     * 报告
     */
    public LogListener reporter;

    /**
     * 弹窗监控
     */
    public DialogManagerProvider tracker;

    /**
     * 调试模式
     */
    public boolean debugEnabled;

    /**
     * When false, onShown and onDismissed return before any thread hop, while postEvent checks it
     * only after reaching the main thread.
     */
    public boolean enabled;

    /**
     * The holder class creates the instance on first access, and class initialization makes that
     * creation happen once even across threads.
     */
    public static class SingletonHolder {
        public static final DialogManager instance = new DialogManager();
    }

    /**
     * 在主线程把事件转给对应上下文的弹窗监控。
     */
    public final void postEvent(int contextId, @NonNull String event, @NonNull String data, int code) {
        // The same arguments are posted back so the real work runs on the main thread; the return
        // stops the off-thread call from continuing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> postEvent(contextId, event, data, code));
            return;
        }
        if (!enabled) {
            return;
        }
        // @NonNull is not enforced at runtime, so nulls are still filtered here.
        if (event == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (contextId == -1000) {
            return;
        }
        // tracker must already be set once enabled is true, because it is dereferenced without a
        // check; a null manager for the id is simply ignored.
        app.dialog.manager.DialogManager manager = tracker.getManager(contextId);
        if (manager != null) {
            manager.dismissDialogs(event, data, code);
        }
    }

    /**
     * Acts only on showing dialogs that have a context. For a PopupDialog, type 1 cancels, type 2
     * dismisses internally, and any other value dismisses normally; other Dialog2 implementations
     * always get dismiss.
     */
    public void dismissWithReason(Dialog2 dialog, int type) {
        DialogContext routeInfo = dialog.getContext();
        if (routeInfo.contextId == -1000) {
            return;
        }

        if (!dialog.isShow()) {
            // 弹窗未显示，跳过关闭操作。
            return;
        }

        if (dialog instanceof PopupDialog) {
            switch (type) {
                case 1: {
                    dialog.cancel();
                    return;
                }
                case 2: {
                    PopupDialog popupDialog = (PopupDialog) dialog;
                    // dismissInternal is called directly only on the main thread; from any other
                    // thread a DialogActionRunnable is posted to the dialog's own handler.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        popupDialog.dismissInternal(2);
                    } else {
                        popupDialog.handler.post(new DialogActionRunnable(popupDialog, 1));
                    }
                    return;
                }
                default: {
                    dialog.dismiss();
                    return;
                }
            }
        }

        // 其他弹窗不区分 type，直接关闭。
        dialog.dismiss();
    }

    public void onDismissed(Dialog2 dialog, int type) {
        if (!enabled) {
            return;
        }

        // Reposted through a j_2 runnable carrying this manager, the dialog and type.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new j_2(this, dialog, type, 10));
            return;
        }

        // Removes the dialog from its context's manager before the listeners are told.
        int contextId = dialog.getContext().contextId;
        if (contextId != -1000) {
            app.dialog.manager.DialogManager manager = tracker.getManager(contextId);
            if (manager != null) {
                manager.removeDialog(dialog);
            }
        }

        // Looked up by the raw context id, so listeners run even when it is -1000; cleared weak
        // references are skipped but stay in the list.
        List<WeakReference<Dialog2.StateListener>> stateListeners = this.stateListeners.get(dialog.getContext().contextId);
        if (stateListeners != null && stateListeners.size() > 0) {
            for (WeakReference<Dialog2.StateListener> stateListener : stateListeners) {
                Dialog2.StateListener listener = stateListener.get();
                if (listener != null) {
                    listener.onDismiss(dialog, type);
                }
            }
        }

        // A null id or group is replaced by a fixed text built from a byte table before logging.
        String id = dialog.getId();
        if (id == null) {
            byte[] data = {};
            byte[] key = {-122, 68};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            id = new String(data, charset);
        }
        String group = dialog.getGroupId();
        if (group == null) {
            byte[] data = {};
            byte[] key = {37, 90};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            group = new String(data, charset);
        }

        int priority = dialog.getPriority();

        // A label for the dismissal type is chosen separately for 1, for 2 and for every other
        // value.
        String dismissTypeStr;
        if (type == 1) {
            byte[] data = {};
            byte[] key = {-9, 33};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dismissTypeStr = new String(data, charset);
        } else if (type == 2) {
            byte[] data = {};
            byte[] key = {-76, 120};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dismissTypeStr = new String(data, charset);
        } else {
            byte[] data = {};
            byte[] key = {-62, -10};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            dismissTypeStr = new String(data, charset);
        }
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        // Writes one level-1 log line that joins codec-decoded fixed text with id, group, priority
        // and the type label.
        Logger2.log(1,
                codec.decode(data, new byte[]{}) + id
                + codec.decode(new byte[]{}, new byte[]{})
                + group + codec.decode(new byte[]{}, new byte[]{})
                + priority + codec.decode(new byte[]{}, new byte[]{}) + dismissTypeStr);
    }

    /**
     * Mirrors onDismissed for showing: adds the dialog to its context's manager, calls onShow on
     * live listeners, and logs id, group and priority without a type.
     */
    public void onShown(Dialog2 dialog) {
        if (!enabled) {
            return;
        }
        
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposted through a DispatchRunnable carrying this manager and the dialog.
            handler.post(new DispatchRunnable(this, dialog, 3));
            return;
        }

        int contextId = dialog.getContext().contextId;
        if (contextId != -1000) {
            app.dialog.manager.DialogManager manager = tracker.getManager(contextId);
            if (manager != null) {
                manager.addDialog(dialog);
            }
        }

        List<WeakReference<Dialog2.StateListener>> stateListeners = this.stateListeners.get(dialog.getContext().contextId);
        if (stateListeners != null && stateListeners.size() > 0) {
            for (WeakReference<Dialog2.StateListener> stateListener : stateListeners) {
                Dialog2.StateListener listener = stateListener.get();
                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        }

        String id = dialog.getId();
        if (id == null) {
            byte[] data = {};
            byte[] key = {101, -47};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            id = new String(data, charset);
        }
        String group = dialog.getGroupId();
        if (group == null) {
            byte[] data = {};
            byte[] key = {-119, 52};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            group = new String(data, charset);
        }

        int priority = dialog.getPriority();
        
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        Logger2.log(1,
                codec.decode(data, new byte[]{}) + id
                + codec.decode(new byte[]{}, new byte[]{})
                + group
                + codec.decode(new byte[]{}, new byte[]{})
                + priority);
    }
}
