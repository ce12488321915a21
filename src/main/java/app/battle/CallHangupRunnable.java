/*
 * Runs the hang-up path for a PK call in this order: leave the PK room, hide the room hint, tell
 * the match panel, send a report, then show a toast. Steps that touch the host or the match panel
 * check for null first. Leaving the room and the toast always run.
 */
package app.battle;

import com.plusme.live.R;

import app.livechat.LiveRoomFragment3;
import app.util3.ToastUtils;
import app.session.ApiClient;

public class CallHangupRunnable implements Runnable {
    public final RendaBexControl.CallSessionWrapper owner;

    public CallHangupRunnable(RendaBexControl.CallSessionWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outer.exitPkRoom(true, true, false);
        if (owner.outer.vcallHost != null) {
            ((LiveRoomFragment3) owner.outer.vcallHost).setHintVisible(false);
        }
        if (owner.outer.pkMatchPanel != null) {
            owner.outer.pkMatchPanel.onHangup();
        }
        if (owner.outer.vcallHost != null) {
            // The role flag is 1 when this user is the host. Otherwise it is 2 when matchType is
            // 1, and 4 for any other match type; a non-host with matchType 3 gets 4.
            int roleFlag = owner.outer.isSelfHost() ? 1 : owner.outer.matchType == 1 ? 2 : 4;
            ApiClient.report(4, roleFlag,
                    owner.outer.matchSession, owner.outer.getReportId(), "", ((LiveRoomFragment3) owner.outer.vcallHost).getLiveId(),
                    (int) ((LiveRoomFragment3) owner.outer.vcallHost).liveStat, 0, "", 0, 0, 0);
        }
        ToastUtils.showToast(owner.outer.context, R.string.hml, 1);
    }
}
