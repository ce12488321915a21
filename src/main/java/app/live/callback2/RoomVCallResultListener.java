/*
 * Turns a seat result into a Boolean for the supplied consumer. Only request 1 with result 1
 * counts as success, and success also stores the result on the room's invite dialog if one exists.
 */
package app.live.callback2;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.vcall.host.HostVCallAndInviteDialog;

import app.livechat.ChatRoomStateChecker;
import app.vcall.ui.NineBeamVcallControl;

public class RoomVCallResultListener implements NineBeamVcallControl.SeatCallback {

    public final ChatRoomStateChecker room;
    /**
     * May be null; each path checks it before calling accept.
     */
    public final Consumer callback;

    public RoomVCallResultListener(ChatRoomStateChecker room, Consumer callback) {
        this.room = room;
        this.callback = callback;
    }

    @Override
    public void onSeatResult(int request, int result) {
        if (request == 1 && result == 1) {
            if (callback != null) {
                callback.accept(Boolean.TRUE);
            }
            // The dialog is reached through room.room, the fragment held by the state checker.
            HostVCallAndInviteDialog dialog = room.room.inviteDialog;
            if (dialog != null) {
                dialog.callResult = result;
            }
        } else {
            if (callback != null) {
                callback.accept(Boolean.FALSE);
            }
        }
    }
}
