package app.chatcall.ui;

import android.content.DialogInterface;

import app.chatcall.ChatCallActivity2;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ChatCallActivity2 owner;

    public DialogDismissListener(ChatCallActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.requestDialog = null;
    }
}
