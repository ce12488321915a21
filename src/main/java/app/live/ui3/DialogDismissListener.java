package app.live.ui3;

import android.content.DialogInterface;

import app.main.LiveRoomActivity;

/**
 * Clears the dialog reference when the dialog is dismissed.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LiveRoomActivity host;
    public DialogDismissListener(LiveRoomActivity host) { this.host = host; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.proxyDialog = null;
    }
}
