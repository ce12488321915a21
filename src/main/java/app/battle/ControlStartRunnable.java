/*
 * Posted task that first re-enables the bounty panel's button and then shows its overlay, on
 * whichever thread runs it.
 */
package app.battle;

public class ControlStartRunnable implements Runnable {
    public final PkBountyPanel control;

    public ControlStartRunnable(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void run() {
        control.setButtonEnabled(true);
        control.toggleOverlay(true);
    }
}
