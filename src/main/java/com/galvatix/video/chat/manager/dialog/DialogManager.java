/*
 * Tracks the dialogs shown over the chat screen and decides which may appear, using one DialogSlot
 * per IDialogManager.Priority value. A caller claims a slot for an owner object with tryShow, then
 * calls add on the main thread. add shows the dialog, records it, and through refreshCurrent
 * clears certain panel items and hides the soft keyboard, using handlers looked up from the
 * TipDispatcher. remove dismisses a dialog and drops it from the list on the UI thread.
 * checkPriority, release and releaseAll free slots.
 */
package com.galvatix.video.chat.manager.dialog;

import android.os.Looper;

import app.async.MainHandler;
import dialog.cleanup.DialogCleanupTask;
import app.keyboard.SoftKeyboardHelper;
import app.live.panel2.PanelHost;
import app.dialog9.SafeDialog;
import app.chat.join.DialogSlot;
import app.chat.tip.TipAction;
import app.chat.tip.TipCallback;
import app.chat.tip.TipDispatcher;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogManager extends TipAction implements IDialogManager {
    /**
     * Written by add on the main thread and by remove's UI-thread runnable.
     */
    public final List<SafeDialog> dialogs = new ArrayList<>();
    public IDialogManager.Listener listener;
    /**
     * Filled with one slot per priority in the constructor, so get never returns null for a
     * non-null priority.
     */
    public final Map<IDialogManager.Priority, DialogSlot> priorityQueues = new ConcurrentHashMap<>();

    public DialogManager(TipCallback tipCallback) {
        super(tipCallback);
        // Iterating values() gives every priority a slot, including NO_LIMIT, although the shown
        // methods never read that slot.
        IDialogManager.Priority[] priorityArr = IDialogManager.Priority.values();
        for (int i = 0; i < priorityArr.length; i++) {
            this.priorityQueues.put(priorityArr[i], new DialogSlot());
        }
    }

    @Override
    public List<SafeDialog> getDialogs() {
        return this.dialogs;
    }

    @Override
    public boolean tryShow(IDialogManager.Priority priority, Object obj) {
        if (priority == null || obj == null) {
            return false;
        }
        // callback comes from TipAction. When it is set, it must be a TipDispatcher, and its state
        // 3 or 4 blocks every dialog, NO_LIMIT included.
        TipCallback tipCallback = this.callback;
        if (tipCallback != null) {
            int i = ((TipDispatcher) tipCallback).state;
            if (i == 3 || i == 4) {
                return false;
            }
        }
        // NO_LIMIT skips the slot, so any number of such dialogs may be shown at once.
        if (priority == IDialogManager.Priority.NO_LIMIT) {
            return true;
        }
        // Whether obj may take the slot is decided entirely by DialogSlot.tryAcquire.
        return this.priorityQueues.get(priority).tryAcquire(obj);
    }

    @Override
    public void add(final SafeDialog safeDialog) {
        boolean debug = CommonsSDK.DEBUG;
        // On the main thread the dialog is shown first, then recorded once. Adding the same dialog
        // twice shows it again but keeps one list entry.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeDialog.showSafely();
            if (!this.dialogs.contains(safeDialog)) {
                this.dialogs.add(safeDialog);
            }
            refreshCurrent();
            return;
        }
        // Dialogs may only be added from the main thread
        byte[] bArr = new byte[]{23, -22, 52, -3, 120, -16, 48, -31, 120, -21, 42, -19, 63, -19, 54, -27, 52, -92, 44, -20, 42, -31, 57, -32, 120, -16, 48, -27, 44, -92, 59, -10, 61, -27, 44, -31, 60, -92, 57, -92, 46, -19, 61, -13, 120, -20, 49, -31, 42, -27, 42, -25, 48, -3, 120, -25, 57, -22, 120, -16, 55, -15, 59, -20, 120, -19, 44, -9, 120, -14, 49, -31, 47, -9, 118};
        // The exception message is built by XOR with a two-byte key, where byte i uses key[i % 2].
        byte[] bArr2 = new byte[]{88, -124};
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte) (bArr[i] ^ bArr2[i % bArr2.length]);
        }
        Charset charset = StandardCharsets.UTF_8;
        // A call from any other thread only throws; nothing is shown or recorded.
        throw new IllegalStateException(new String(bArr, charset));
    }

    @Override
    public void refreshCurrent() {
        // Does nothing without a callback. Otherwise it fetches two handlers from the dispatcher's
        // handlers map, under keys rebuilt from XOR byte tables. A missing handler just skips its
        // own step.
        byte[] bArr;
        byte[] bArr2;
        Charset charset;
        PanelHost panelHost = null;
        TipCallback tipCallback = this.callback;
        if (tipCallback != null) {
            bArr = new byte[]{95, 18, 92, 18, 85, 22, 64, 12, 80, 28, 70, 7, 93, 30, 77, 22, 92, 7, 64, 10};
            bArr2 = new byte[]{18, 83};
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) (bArr[i] ^ bArr2[i % bArr2.length]);
            }
            charset = StandardCharsets.UTF_8;
            panelHost = (PanelHost) ((TipDispatcher) tipCallback).handlers.get(new String(bArr, charset));
            if (panelHost != null) {
                // Removes panel items 1, 10, 101, 1040, 103 and 108 each time refreshCurrent runs,
                // including every add on the main thread.
                panelHost.removeItem(1);
                panelHost.removeItem(10);
                panelHost.removeItem(101);
                panelHost.removeItem(1040);
                panelHost.removeItem(103);
                panelHost.removeItem(108);
            }
            bArr = new byte[]{-124, -54, -121, -54, -114, -50, -101, -44, -126, -50, -112, -55, -122, -54, -101, -49};
            bArr2 = new byte[]{-55, -117};
            for (int i2 = 0; i2 < bArr.length; i2++) {
                bArr[i2] = (byte) (bArr[i2] ^ bArr2[i2 % bArr2.length]);
            }
            charset = StandardCharsets.UTF_8;
            SoftKeyboardHelper softKeyboardHelper = (SoftKeyboardHelper) ((TipDispatcher) this.callback).handlers.get(new String(bArr, charset));
            if (softKeyboardHelper != null) {
                // The soft keyboard is hidden on every refresh that finds the helper.
                softKeyboardHelper.execute();
            }
        }
    }

    @Override
    public void remove(final SafeDialog safeDialog) {
        // Dismissal happens at once on the caller's thread, while the list update and the
        // follow-up are posted to the UI thread.
        safeDialog.dismissSafely();
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // remove drops only the first match, which is enough because add never stores
                // duplicates.
                if (DialogManager.this.dialogs.contains(safeDialog)) {
                    DialogManager.this.dialogs.remove(safeDialog);
                }
                // Only a dialog whose dismissed flag is set triggers a follow-up. A set listener
                // gets onDismissed; otherwise the panel host found under a XOR-built key is put
                // into loading state.
                if (safeDialog.dismissed) {
                    if (DialogManager.this.listener != null) {
                        DialogManager.this.listener.onDismissed();
                        return;
                    }
                    TipCallback tipCallback = DialogManager.this.callback;
                    byte[] bArr = new byte[]{-55, 52, -54, 52, -61, 48, -42, 42, -58, 58, -48, 33, -53, 56, -37, 48, -54, 33, -42, 44};
                    byte[] bArr2 = new byte[]{-124, 117};
                    for (int i = 0; i < bArr.length; i++) {
                        bArr[i] = (byte) (bArr[i] ^ bArr2[i % bArr2.length]);
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    PanelHost panelHost = (PanelHost) ((TipDispatcher) tipCallback).handlers.get(new String(bArr, charset));
                    if (panelHost != null) {
                        panelHost.setLoading(true);
                    }
                }
            }
        });
    }

    @Override
    public boolean checkPriority(IDialogManager.Priority priority, Object obj) {
        // Frees rather than tests: non-null input returns DialogSlot.release(obj), NO_LIMIT
        // returns true, and null input returns false.
        if (priority == null || obj == null) {
            return false;
        }
        if (priority == IDialogManager.Priority.NO_LIMIT) {
            return true;
        }
        return this.priorityQueues.get(priority).release(obj);
    }

    @Override
    public void release(IDialogManager.Priority priority) {
        if (priority != null) {
            DialogSlot dialogSlot = this.priorityQueues.get(priority);
            // A slot linked to another manager forwards the release there, with the slot's own
            // priority. Otherwise the slot is cleared locally by unsetting claimed and dropping
            // its owner.
            IDialogManager iDialogManager = dialogSlot.manager;
            if (iDialogManager != null) {
                iDialogManager.release(dialogSlot.priority);
                return;
            }
            dialogSlot.claimed.set(false);
            dialogSlot.owner = null;
        }
    }

    @Override
    public void execute() {
        // Cleanup is posted to the UI thread as a DialogCleanupTask built with this manager and a
        // null second argument.
        MainHandler.runOnUiThread(new DialogCleanupTask(this, null));
    }

    /**
     * Frees every slot with one release per priority key, whether or not the slot is claimed.
     */
    public void releaseAll() {
        for (Map.Entry<IDialogManager.Priority, DialogSlot> entry : this.priorityQueues.entrySet()) {
            release(entry.getKey());
        }
    }
}
