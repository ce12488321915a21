/*
 * Reports status 10 through sendSeatStatus when the toggle disabled the mic and 9 when it enabled
 * it.
 */
package app.vcall.ui;

public class ToggleTask implements Runnable {
    public final ToggleCallback owner;

    public ToggleTask(ToggleCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.disable) {
            owner.host.sendSeatStatus(10);
        } else {
            owner.host.sendSeatStatus(9);
        }
    }
}
