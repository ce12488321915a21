/*
 * Runs as a task that prunes a DialogManager's dialog list. Each entry that is not an input,
 * prompt or color dialog is removed, unless it appears in the list given to the constructor, and
 * it is dismissed if it is still showing.
 */
package dialog.cleanup;

import java.util.List;
import java.util.ListIterator;

import app.dialog9.SafeDialog;

import app.dialog13.InputDialog;
import app.dialog13.ColorDialog;

import app.dialog17.PromptDialog;

import com.galvatix.video.chat.manager.dialog.DialogManager;

public class DialogCleanupTask implements Runnable {

    public final DialogManager manager;
    public final List types;

    public DialogCleanupTask(DialogManager manager, List types) {
        this.manager = manager;
        this.types = types;
    }

    @Override
    public void run() {
        if (manager.dialogs.size() == 0) return;
        ListIterator<SafeDialog> it = manager.dialogs.listIterator();
        while (it.hasNext()) {
            SafeDialog dialog = it.next();
            if (dialog instanceof InputDialog
                    || dialog instanceof PromptDialog
                    || dialog instanceof ColorDialog) {
                //InputDialog和PromptDialog不自动关掉
                continue;
            }
            // A null or empty list keeps nothing, so every dialog except the three exempt kinds is
            // removed; contains compares the dialog objects themselves.
            if (types == null || types.size() == 0 || !types.contains(dialog)) {
                // Removing through the iterator keeps the loop valid while the list shrinks; a
                // null entry is removed too but skips the dismiss check.
                it.remove();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
