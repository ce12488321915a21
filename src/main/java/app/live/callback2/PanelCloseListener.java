/*
 * Panel state listener that nulls the owner's report dialog manager reference when the panel
 * closes; opening does nothing.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;
import app.ui8.BottomDialog;

public class PanelCloseListener implements BottomDialog.PanelStateListener {
    public final AbstractLiveChatFragment owner;

    public PanelCloseListener(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        owner.reportDialogManager = null;
    }

    @Override
    public void onOpened() {

    }
}
