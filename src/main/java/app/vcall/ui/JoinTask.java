/*
 * Finishes a NineBeamRequest on the main thread. Status 1 together with forceInvite applies the
 * new layout to the seats. Any other case turns micEnabled off, calls startVcallApply(false) and
 * shows the evm message.
 */
package app.vcall.ui;

import android.webkit.ValueCallback;

import com.plusme.live.R;

import app.core3.AppManager;
import app.livechat.LiveRoomFragment3;

public class JoinTask implements Runnable {
    public final JoinCallback owner;
    public final int type;

    public JoinTask(JoinCallback owner, int statuCode) {
        this.owner = owner;
        this.type = statuCode;
    }

    @Override
    public void run() {
        // The callback below looks only at the status code, so status 1 with forceInvite false
        // runs the else branch and still reports TRUE.
        if (type == 1 && owner.forceInvite) {
            if (owner.addSeat) {
                owner.host.setSelfWaiting(true);
            }
            owner.host.onSeatChanged(owner.seat);
            if (owner.doMove) {
                NineBeamHostControl.moveUserToSeat(owner.host, owner.inviteUserCode);
            }
        } else {
            NineBeamHostControl host = owner.host;
            host.micEnabled = false;
            if (host.seatCallback != null) {
                ((LiveRoomFragment3) host.seatCallback).startVcallApply(false);
            }
            androidx.appcompat.view.menu.a_2.x(R.string.evm, AppManager.getAppContext(), 1);
        }
        ValueCallback callback = owner.callback;
        if (callback == null)
            return;
        if (type == 1) {
            callback.onReceiveValue(Boolean.TRUE);
        } else {
            callback.onReceiveValue(Boolean.FALSE);
        }
    }
}
