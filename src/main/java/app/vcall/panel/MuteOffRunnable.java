/*
 * Handles an unmute reply on the main looper: with code 1 and a living activity, if the target is
 * the local user, clears the mute flag and reports mic state 2 unmuted to the panel.
 */
package app.vcall.panel;

import android.text.TextUtils;

import app.session.UserManager;

public class MuteOffRunnable implements Runnable {
    public final MuteOffCallback parent;
    public final int resultCode;

    public MuteOffRunnable(final MuteOffCallback parent, final int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (this.resultCode == 1) {
            if (!this.parent.seatControl.isActivityAlive()) {
                return;
            }
            // For other users the reply is ignored here; their seats change through later
            // operation messages.
            if (TextUtils.equals(this.parent.userId, UserManager.instance.getToken())) {
                this.parent.seatControl.setMuted(false);
                this.parent.seatControl.onUserMuteChanged(this.parent.userId, 2, false);
            }
        }
    }
}
