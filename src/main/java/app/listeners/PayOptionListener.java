/*
 * Holds the live prepare fragment for the pay option dialog's listener callback, and declares no
 * methods of its own.
 */
package app.listeners;

import app.widget.PayOptionDialog;

import app.share.LivePrepareFragment;

public class PayOptionListener implements PayOptionDialog.OptionListener {

    public final LivePrepareFragment owner;

    public PayOptionListener(LivePrepareFragment owner) {
        this.owner = owner;
    }
}
