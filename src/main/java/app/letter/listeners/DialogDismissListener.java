/*
 * When the loading dialog is dismissed, clears the activity's loadingDialog reference; canceling a
 * dialog also dismisses it, so both listeners can null the same field.
 */
package app.letter.listeners;

import android.content.DialogInterface;

import app.letter.note.ChatLoadListener;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final ChatLoadListener dialog;

    public DialogDismissListener(ChatLoadListener chatLoadListener) {
        this.dialog = chatLoadListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.activity.loadingDialog = null;
    }
}
