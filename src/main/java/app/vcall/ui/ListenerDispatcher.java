package app.vcall.ui;

import android.content.DialogInterface;

import app.gift.VcallGiftCallback;

/** Hears a dialog's cancel for its owner; type 3: the gift panel's user card was cancelled. */
public class ListenerDispatcher implements DialogInterface.OnCancelListener {
    public final Object owner;
    public final int type;

    public ListenerDispatcher(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (type == 3) {
            ((VcallGiftCallback) owner).host.userCardDialog = null;
        }
    }
}
