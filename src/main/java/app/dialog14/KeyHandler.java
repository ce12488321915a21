/*
 * Key listener that, on the back key, releases the dialog's video player and asks the dialog's
 * listener to close.
 */
package app.dialog14;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.click2.DismissListener;

// Handler for key events (back button) inside the dialog
public class KeyHandler implements DialogInterface.OnKeyListener {
    public final VideoDialog dialog;

    public KeyHandler(VideoDialog owner) {
        this.dialog = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VideoDialog.releasePlayer(dialog);
            ((DismissListener) dialog.listener).onClose();
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs after the cleanup.
        return false;
    }
}
