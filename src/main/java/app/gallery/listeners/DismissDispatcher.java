package app.gallery.listeners;

import android.content.DialogInterface;

import app.gift.VcallGiftCallback;

/** Hears a dialog's dismiss for its owner; type 4: the gift panel's user card closed. */
public class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int type;

    public DismissDispatcher(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (type == 4) {
            ((VcallGiftCallback) owner).host.userCardDialog = null;
        }
    }
}
