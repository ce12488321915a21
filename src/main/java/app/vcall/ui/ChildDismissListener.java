/*
 * Handles rank dialog actions for NineBeamHostControl. Choosing a user closes giftPanel and
 * forwards the message to roomCallback, which is cast to LiveRoomFragment3. Dismissal only clears
 * giftPanel.
 */
package app.vcall.ui;

import app.chat.message.ChatMessage;
import app.livechat.LiveRoomFragment3;
import app.vcall.rank.VCallRankDialog;

public class ChildDismissListener implements VCallRankDialog.ActionListener {
    public final NineBeamHostControl owner;

    public ChildDismissListener (NineBeamHostControl owner) {
        this.owner = owner;
    }

    @Override
    public void onUserSelected(ChatMessage message, boolean isSelf) {
        if (owner.giftPanel != null) {
            owner.giftPanel.dismiss();
        }
        // Without a callback, choosing a user only closes the panel.
        if (owner.roomCallback == null)return;
        ((LiveRoomFragment3) owner.roomCallback).handleChatMessage(message);
    }

    @Override
    public void onDismiss() {
        owner.giftPanel = null;
        if (owner.roomCallback == null)return;
    }
}
