/*
 * When the red-packet dialog is dismissed, re-enables the live room's stage through the owning
 * activity.
 */
package app.live.ui3;

import android.content.DialogInterface;

import api.request.RedPacketDialog;
import app.main.LiveRoomActivity;

public class BrsDismissListener implements RedPacketDialog.DismissListener {
    public final LiveRoomActivity owner;
    
    public BrsDismissListener(LiveRoomActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.setStageEnabled(true);
    }
}
