/*
 * Receives a gift-send result and re-posts it onto the controller's main handler as a
 * GiftActionRunnable. The runnable carries the controller, gift, listener, room id, target and the
 * raw code and value. Results that arrive after the controller is marked destroyed are dropped, so
 * no main-thread work is queued for it.
 */
package gift.send;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;

import app.data.CopyableState;
import app.data.Product;
import app.legion.ui.GiftActionRunnable;
import app.media2.ResultCallback;

public final class GiftPostCallback implements ResultCallback {
    public final LMRoomGiftSendController controller;
    public final Product giftInfo;
    public final CopyableState listener;
    public final String roomId;
    public final SendGiftTargetInfo target;

    public GiftPostCallback(LMRoomGiftSendController controller, Product giftInfo, CopyableState listener, String roomId, SendGiftTargetInfo target) {
        this.controller = controller;
        this.giftInfo = giftInfo;
        this.listener = listener;
        this.roomId = roomId;
        this.target = target;
    }

    @Override
    public final void onResult(int code, Object value) {
        LMRoomGiftSendController controller = this.controller;
        Product giftInfo = this.giftInfo;
        CopyableState listener = this.listener;
        String roomId = this.roomId;
        SendGiftTargetInfo target = this.target;
        if (controller.destroyed) {
            return;
        }
        // Code and value pass through untouched, and the runnable is left to interpret them.
        controller.mainHandler.post(new GiftActionRunnable(controller, giftInfo, listener, code, value, roomId, target));
    }
}
