/*
 * Reacts to the gift panel being shown or hidden on a live room fragment. It tells the host's exit
 * listener, cast to ChatFragmentToggler, whether gifts are visible. It sets or clears the panel's
 * send target and clears the flow holder's selection on hide. On show it also closes any open
 * anchor dialog.
 */
package app.live.callback2;

import app.live.chat2.ChatFragmentToggler;
import app.gift.GiftPanelEvents;
import app.livechat.LiveRoomFragment4;

public class AnchorDialogListener implements GiftPanelEvents {
    public final LiveRoomFragment4 host;

    public AnchorDialogListener(LiveRoomFragment4 host) {
        this.host = host;
    }

    @Override
    public void onHide() {
        if (host.exitListener != null) {
            ((ChatFragmentToggler) host.exitListener).setGiftVisible(false);
        }

        if (host.flowHolder != null) {
            host.flowHolder.clearSelection();
        }
    }

    @Override
    public void onShow(int i) {
        // A send target is built only in link mode with a flow holder present; every other case
        // passes null.
        if (this.host.isLinkMode()) {
            if (this.host.flowHolder != null) {
                this.host.giftPanel.updateSendTarget(this.host.flowHolder.buildGiftTargetInfo());
            } else {
                host.giftPanel.updateSendTarget(null);
            }
        } else {
            host.giftPanel.updateSendTarget(null);
        }

        if (this.host.exitListener != null) {
            ((ChatFragmentToggler) this.host.exitListener).setGiftVisible(true);
        }
        if (this.host.anchorDialog != null) {
            this.host.anchorDialog.close();
            // Clearing the reference means a later show finds null at the check above and does not
            // close the same dialog again.
            this.host.anchorDialog = null;
        }
    }
}
