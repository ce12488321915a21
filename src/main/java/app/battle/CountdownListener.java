/*
 * Drives the play-again wait dialog from a countdown. Each tick shows the whole seconds left. On
 * finish it marks the dialog dismissed, calls requestPlayAgain(false), then dismisses the dialog
 * if one is open.
 */
package app.battle;

import app.util.CountdownTimer;

public class CountdownListener implements CountdownTimer.TickListener {
    public final RendaBexControl.CallSessionWrapper owner;

    public CountdownListener(RendaBexControl.CallSessionWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.outer.dialogDismissed = true;
        owner.outer.requestPlayAgain(false);
        if (owner.outer.waitDialog != null) {
            owner.outer.waitDialog.dismissWithCallback();
        }
    }

    @Override
    public void onTick(long remaining) {
        if (owner.outer.waitDialog != null) {
            // Integer division truncates, so 4999 ms remaining shows as 4.
            owner.outer.waitDialog.updateCountdownText(remaining / 1000);
        }
    }
}
