package app.main;

import app.dialog20.GenderBirthdayDialog;

/**
 * The room's back listener for its gender and birthday dialog: cancelling the dialog goes back
 * from the room.
 */
public class ActivityHolder implements GenderBirthdayDialog.BackListener {
    public final LiveRoomActivity this$0;

    public ActivityHolder(LiveRoomActivity activity) {
        this.this$0 = activity;
    }
}
