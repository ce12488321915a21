/*
 * Keeps a live room activity and a flag for the anchor task exit dialog callback, and declares no
 * methods of its own.
 */
package app.live.ui3;

import com.beldetia.live.activity.dialog.AnchorTaskExitDialog;

import app.main.LiveRoomActivity;

public class AnchorTaskExitListener implements AnchorTaskExitDialog.ExitCallback {

    public final boolean task;
    public final LiveRoomActivity activity;

    /**
     * keepOpen is stored in the field named task, and both final fields are set only here.
     */
    public AnchorTaskExitListener(LiveRoomActivity activity, boolean keepOpen) {
        this.activity = activity;
        this.task = keepOpen;
    }
}
