package app.chatcall.ui;

import android.content.DialogInterface;

import app.chatcall.ChatCallActivity2;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ChatCallActivity2 owner;

    public DialogCancelListener(ChatCallActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.requestDialog = null;
    }
}
