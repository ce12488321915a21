package app.live.ui3;

import com.beldetia.live.activity.dialog.LiveUploadExitDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import app.camera.core.AudioRecorder;
import app.main.LiveRoomActivity;
import app.util.StatsReporter;

/**
 * Result listener of the live upload exit dialog.
 *
 * Dismisses the dialog and, when the exit is confirmed, leaves the channel if
 * recording is active and reports the matching stats events.
 */
public class UploadExitListener implements LiveUploadExitDialog.ExitCallback {

    public final LiveRoomActivity activity;

    public UploadExitListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExitChoice(int confirmed) {
        LMDialogProxy exitDialog = activity.exitDialog;
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (confirmed == 1) {
            LiveRoomActivity a = activity;
            AudioRecorder controller = a.playerController;
            boolean wasRecording = (controller != null
                    && controller.isRecording())
                    || a.hasActiveRecorder();
            if (wasRecording) {
                a.leaveChannel(true, false);
            }
            if (a.hasLeaderBoard()) {
                StatsReporter.report(1619, "");
            } else {
                StatsReporter.report(1621, "");
            }
            StatsReporter.report(164702, "");
        }
    }
}
