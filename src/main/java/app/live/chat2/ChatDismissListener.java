/*
 * When the red-packet dialog is dismissed, turns the owning fragment's chat SDK flag back on and
 * lets the room scroll again.
 */
package app.live.chat2;

import android.content.DialogInterface;

import api.request.RedPacketDialog;

import app.live.room.LiveRoomFragment;

public class ChatDismissListener implements RedPacketDialog.DismissListener {
    public final LiveRoomFragment owner;

    public ChatDismissListener(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.setChatSdkFlag(true);
        this.owner.setCanScrollState(true);
    }
}
