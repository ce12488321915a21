package app.live.ui3;

import android.content.DialogInterface;

import app.main.LiveRoomActivity;

/**
 * Clears the dialog reference and finishes the activity when the dialog is dismissed.
 */
public class DialogFinishListener implements DialogInterface.OnDismissListener {
    public final LiveRoomActivity host;
    public DialogFinishListener(LiveRoomActivity host) { this.host = host; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.alertDialogBuilder = null;
        host.finish();
    }
}
