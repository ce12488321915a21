/*
 * Cancel listener that nulls the host's chat room controller reference when the dialog is
 * cancelled, so the host no longer holds it.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.LiveRoomFragment3;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final LiveRoomFragment3 host;

    public DialogCancelListener(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        host.chatRoomController = null;
    }
}
