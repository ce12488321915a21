/*
 * Closes seat 0 on the room's voice-call control and marks the control locked. It does nothing if
 * the fragment is no longer alive or has no control.
 */
package app.live.callback2;

import app.livechat.ChatFragment;
import app.vcall.ui.NineBeamVcallControl;

public class RoomDelayedUpdate implements Runnable {

    public final ChatFragment room;

    public RoomDelayedUpdate(ChatFragment room) {
        this.room = room;
    }

    @Override
    public void run() {
        // As a Runnable this may execute after the fragment is gone; isAlive guards against that.
        if (!room.isAlive()) {
            return;
        }
        NineBeamVcallControl ctrl = room.vcallControl;
        if (ctrl != null) {
            ctrl.onSeatClosed(0);
            room.vcallControl.isLocked = true;
        }
    }
}
