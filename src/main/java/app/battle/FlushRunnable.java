/*
 * Refreshes the match panel through the bridge's controller when the call host exists.
 * pkMatchPanel is not null-checked, so it must be set whenever vcallHost is.
 */
package app.battle;

public class FlushRunnable implements Runnable {
    public final PkSessionBridge owner;

    public FlushRunnable(PkSessionBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RendaBexControl matchPanel = owner.controller;
        if (matchPanel.vcallHost != null) {
            matchPanel.pkMatchPanel.update();
        }
    }
}
