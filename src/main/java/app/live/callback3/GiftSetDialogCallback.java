/*
 * Connects an ActionHintHelper to the gift-set dialog's send-listener interface; the helper
 * reference is its only state.
 */
package app.live.callback3;

import app.gift.ActionHintHelper;

import com.galvatix.video.chat.gift_v2.giftset.SendGiftSetDialog;

public class GiftSetDialogCallback implements SendGiftSetDialog.GiftSetSendListener {
    public final ActionHintHelper owner;

    public GiftSetDialogCallback(ActionHintHelper target) {
        super();
        this.owner = target;
    }
}
