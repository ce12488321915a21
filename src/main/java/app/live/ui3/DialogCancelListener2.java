/*
 * Clears the live room's exitDialog reference when that dialog is cancelled, so the activity no
 * longer holds it.
 */
package app.live.ui3;

import android.content.DialogInterface;

import app.main.LiveRoomActivity;

public class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final LiveRoomActivity owner;
    
    public DialogCancelListener2(LiveRoomActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.exitDialog = null;
    }
}
