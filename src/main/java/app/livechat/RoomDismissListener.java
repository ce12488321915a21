/*
 * On dialog dismiss, the fragment re-enables the speaker and drops its param dialog reference. It
 * then refreshes the gift panel balance if a panel exists, and refreshes its panels.
 */
package app.livechat;

import android.content.DialogInterface;

public class RoomDismissListener implements DialogInterface.OnDismissListener {

    public final ChatFragment.ParamClickCallback owner;

    public RoomDismissListener(ChatFragment.ParamClickCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.outer.setSpeakerEnabled(true);
        owner.outer.paramDialog = null;
        if (owner.outer.giftPanel != null) {
            owner.outer.giftPanel.updateBalanceView();
        }
        owner.outer.refreshPanels();
    }
}
