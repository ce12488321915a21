/*
 * On dismissal, clears the fragment's drareLiaDialog reference so the dialog is not kept after it
 * closes.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.LiveRoomFragment3;

public class DialogDismissCleanup implements DialogInterface.OnDismissListener {
    public final LiveRoomFragment3 owner;

    public DialogDismissCleanup(LiveRoomFragment3 fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.drareLiaDialog = null;
    }
}
