/*
 * Cancel callback that passes its stored ControlListener back to the LiveRoomActivity's
 * reportAndFinish.
 */
package app.live.ui3;

import android.content.DialogInterface;

import app.main.LiveRoomActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final LiveRoomActivity page;
    public final LiveRoomActivity.ControlListener item;

    public DialogCancelListener(LiveRoomActivity liveRoomActivity, LiveRoomActivity.ControlListener controlListener) {
        this.page = liveRoomActivity;
        this.item = controlListener;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // The dialog argument is ignored. The item that is reported is fixed when the listener is
        // constructed.
        this.page.reportAndFinish(this.item);
    }
}
