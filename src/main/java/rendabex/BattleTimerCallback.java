/*
 * Runs when the battle dialog appears: it re-applies the host's current state and performs any
 * pending reset once. It then reads the room info from the tab controller and passes the room's
 * status and pending flag to the host panel. For status 1 or 2 it works out the time left from the
 * room's start time and restarts the host countdown.
 */
package rendabex;

import android.os.SystemClock;

import app.battle.BattleMatchController;
import app.nortalio.state.NortaLioData;
import app.nortalio.state.NortaLioState;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class BattleTimerCallback implements Dialog2.OnShowListener {
    public final CallTimer host;

    public BattleTimerCallback(CallTimer host) {
        this.host = host;
    }

    @Override
    public void onShow(Dialog2 dialog) {
        host.applyState(host.currentState);
        // needReset is cleared right after reset(), so the reset runs only on the first show after
        // the flag is set.
        if (host.needReset) {
            host.reset();
            host.needReset = false;
        }
        CallTimer.ChannelRef battleTabListener = host.tabListener;
        if (battleTabListener != null) {
            NortaLioData nortaLioData = ((BattleMatchController) battleTabListener).getRoomInfo();
            if (nortaLioData != null) {
                NortaLioState roomInfo = (NortaLioState) nortaLioData;
                host.panel.setStatus(roomInfo.getStatus(), roomInfo.pending);
                if (roomInfo.getStatus() == 1) {
                    // Both times use the elapsedRealtime clock. For example, a 10 s countdown that
                    // started 3,000 ms ago leaves 10,000 - 3,000 = 7,000 ms. Once the countdown
                    // has run out, the value is negative and is passed on unchanged.
                    long offset = SystemClock.elapsedRealtime() - roomInfo.startTime;
                    long remain = roomInfo.countdownSeconds * 1000L - offset;
                    host.startCountdown(roomInfo.getStatus(), remain);
                } else if (roomInfo.getStatus() == 2) {
                    long offset = SystemClock.elapsedRealtime() - roomInfo.startTime;
                    // Same calculation as status 1, but measured against the match duration
                    // instead of the pre-match countdown.
                    long remain = roomInfo.durationSeconds * 1000L - offset;
                    host.startCountdown(roomInfo.getStatus(), remain);
                    // The panel has already received the old pending value above, so clearing the
                    // flag here only affects later shows.
                    roomInfo.setPending(false);
                }
            }
        }
    }
}
