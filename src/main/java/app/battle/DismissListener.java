/*
 * Clears the control's chatPanel reference when the rank dialog is dismissed, so the closed dialog
 * is not held or reused.
 */
package app.battle;

import rendabex.RankDialog;

public class DismissListener implements RankDialog.DismissListener {
    public final RendaBexControl owner;

    public DismissListener(RendaBexControl owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.chatPanel = null;
    }
}
