/*
 * Carries the arguments of one seat join or invite request until the server answers. onResult
 * passes only the status code on: it posts a JoinTask on the host control's main-thread handler,
 * and that task updates the seats and answers the caller's ValueCallback.
 */
package app.vcall.ui;

import android.webkit.ValueCallback;

import ad.template.Ad;
import app.media2.ResultCallback;

public class JoinCallback implements ResultCallback {

    public final NineBeamHostControl host;
    public final boolean forceInvite;
    public final boolean addSeat;
    public final Ad seat;
    public final boolean doMove;
    public final String inviteUserCode;
    public final ValueCallback callback;

    public JoinCallback(NineBeamHostControl host, boolean forceInvite, boolean addSeat, Ad seat, boolean doMove, String inviteUserCode, ValueCallback callback) {
        this.host = host;
        this.forceInvite = forceInvite;
        this.addSeat = addSeat;
        this.seat = seat;
        this.doMove = doMove;
        this.inviteUserCode = inviteUserCode;
        this.callback = callback;
    }

    @Override
    public void onResult(int statuCode, Object result) {
        host.mainHandler.post(new JoinTask(this, statuCode));
    }
}
