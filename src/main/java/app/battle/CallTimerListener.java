/*
 * Counts down the match prompt. Each tick shows the remaining time as min:sec in the prompt dialog
 * and as whole seconds in the room hint. On finish it reports, shows zero, dismisses the dialog
 * and ends the match.
 */
package app.battle;

import app.livechat.LiveRoomFragment3;
import app.chat.util.ChatUtils;
import app.util.CountdownTimer;

public class CallTimerListener implements CountdownTimer.TickListener {
    public final RendaBexControl owner;

    public CallTimerListener(RendaBexControl owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (owner.matchPromptDialog != null) {
            ChatUtils.reportErrorEvent(14, 1, owner.getReportId(), 3);
            owner.matchPromptDialog.setMessage(CountdownTimer.formatMinSec(0L) + "");
            owner.matchPromptDialog.dismissSafely();
        }
        // endMatch runs even when no prompt dialog is open, so running out of time always ends the
        // match.
        owner.endMatch(false, -1, false);
    }

    @Override
    public void onTick(long remaining) {
        if (owner.matchPromptDialog != null) {
            owner.matchPromptDialog.setMessage(CountdownTimer.formatMinSec(remaining) + "");
        }
        if (owner.vcallHost != null) {
            ((LiveRoomFragment3) owner.vcallHost).setHintText(true, remaining / 1000 + "");
        }
    }
}
