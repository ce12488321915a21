package app.live.ui3;

import android.content.DialogInterface;

import app.main.LiveRoomActivity;

/**
 * Clears the activity's reference to the exit dialog once it is dismissed.
 */
public class DismissResetListener implements DialogInterface.OnDismissListener {
    public final LiveRoomActivity activity;

    public DismissResetListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.exitDialog = null;
    }
}
