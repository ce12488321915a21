/*
 * Handles a mute reply on the main looper: with code 1 and a living activity, if the target is the
 * local user, sets the mute flag and reports mic state 2 muted to the panel.
 */
package app.vcall.panel;

import android.text.TextUtils;

import app.session.UserManager;

public class MuteOnRunnable
implements Runnable {
    public final MuteOnCallback parent;
    public final int resultCode;

    public MuteOnRunnable(final MuteOnCallback parent, final int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }
    
    @Override
    public void run() {
        if (this.resultCode == 1) {
            if (!this.parent.seatControl.isActivityAlive()) {
                return;
            }
            if (TextUtils.equals(this.parent.userId, UserManager.instance.getToken())) {
                this.parent.seatControl.setMuted(true);
                this.parent.seatControl.onUserMuteChanged(this.parent.userId, 2, true);
            }
        }
    }
}
