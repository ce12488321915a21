package app.live.ui3;

import com.live.lmaimode.dialog.AIEndLiveDialog;

import app.main.LiveRoomActivity;

public class AIEndLiveDialogCallback implements AIEndLiveDialog.EndDrabeVan {
    public final LiveRoomActivity owner;
    /** The same room activity, under the name the upload dialogs read. */
    public final LiveRoomActivity activity;
    public final boolean isDuoPai;
    
    public AIEndLiveDialogCallback(LiveRoomActivity owner, boolean isDuoPai) {
        this.owner = owner;
        this.activity = owner;
        this.isDuoPai = isDuoPai;
    }
    
}
