/*
 * Posts a gift-send result onto the controller's main handler as a GiftSendResultRunnable, or
 * drops it if the controller is destroyed. The runnable gets this callback and reads the
 * controller back through it.
 */
package gift.send;

import android.os.Handler;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;

import app.gift.BaseGiftCallback;

import app.data.CopyableState;
import app.data.Product;

public class GiftSendHandlerCallback extends BaseGiftCallback {
    public final LMRoomGiftSendController controller;
    public final Product giftInfo;
    public final CopyableState sender;
    public final String roomId;
    public final SendGiftTargetInfo target;

    public GiftSendHandlerCallback(LMRoomGiftSendController controller, Product giftInfo,
                                   CopyableState sender, String roomId,
                                   SendGiftTargetInfo target) {
        this.controller = controller;
        this.giftInfo = giftInfo;
        this.sender = sender;
        this.roomId = roomId;
        this.target = target;
    }

    @Override
    public void onResult(int status, Object extra) {
        LMRoomGiftSendController controller = this.controller;
        if (controller.destroyed) return;
        Handler handler = controller.mainHandler;
        // The roomId field fills the runnable's giftKey slot, where it is used to look up a
        // pending send in the controller.
        handler.post(
                new GiftSendResultRunnable(this, giftInfo, sender, status, extra, roomId, target));
    }
}
