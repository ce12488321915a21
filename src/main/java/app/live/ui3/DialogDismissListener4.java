/*
 * Dismiss callback that passes its stored ControlListener back to the LiveRoomActivity's
 * reportAndFinish.
 */
package app.live.ui3;

import android.content.DialogInterface;

import app.main.LiveRoomActivity;

public final class DialogDismissListener4 implements DialogInterface.OnDismissListener {
    public final LiveRoomActivity page;
    public final LiveRoomActivity.ControlListener item;

    public DialogDismissListener4(LiveRoomActivity liveRoomActivity, LiveRoomActivity.ControlListener controlListener) {
        this.page = liveRoomActivity;
        this.item = controlListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // The dialog argument is ignored. Which item is finished is decided at construction, not
        // by the dialog.
        this.page.reportAndFinish(this.item);
    }
}
