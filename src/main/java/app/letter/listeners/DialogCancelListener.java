/*
 * When the loading dialog is canceled, clears the activity's loadingDialog reference, reaching the
 * activity through the ChatLoadListener held in the dialog field.
 */
package app.letter.listeners;

import android.content.DialogInterface;

import app.letter.note.ChatLoadListener;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final ChatLoadListener dialog;

    public DialogCancelListener(ChatLoadListener chatLoadListener) {
        this.dialog = chatLoadListener;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.activity.loadingDialog = null;
    }
}
