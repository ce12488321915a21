/*
 * Receives the result of a bag gift send and passes it, together with six values captured at
 * construction, to a BagSendRunnable posted on the controller's main handler. Nothing is posted
 * once the controller's destroyed flag is set, so a result that arrives after that is dropped.
 */
package app.gift.send;

import app.data.CopyableState;
import app.data.Product;
import app.data.WrappedItem;
import app.media2.ResultCallback;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.send.bag.LMRoomBagSendController;

public final class BagSendCallback implements ResultCallback {

    /**
     * All six fields are passed unchanged to the runnable; target becomes its targetA and
     * targetInfo becomes its targetB, in that order.
     */
    public final LMRoomBagSendController controller;
    public final CopyableState sendState;
    public final WrappedItem pageState;
    public final Product info;
    public final SendGiftTargetInfo target;
    public final SendGiftTargetInfo targetInfo;

    @Override
    public final void onResult(int resultCode, Object resultData) {
        LMRoomBagSendController controller = this.controller;
        CopyableState sendState = this.sendState;
        WrappedItem pageState = this.pageState;
        Product info = this.info;
        SendGiftTargetInfo target = this.target;
        SendGiftTargetInfo targetInfo = this.targetInfo;
        // destroyed is checked only here, when the result arrives; the posted runnable does not
        // check it again.
        if (!controller.destroyed) {
            controller.mainHandler.post(new BagSendRunnable(controller, sendState, pageState, resultCode, resultData, info, target, targetInfo));
        }
    }

    public BagSendCallback(LMRoomBagSendController controller, CopyableState sendState, WrappedItem pageState, Product info, SendGiftTargetInfo target, SendGiftTargetInfo targetInfo) {
        this.controller = controller;
        this.sendState = sendState;
        this.pageState = pageState;
        this.info = info;
        this.target = target;
        this.targetInfo = targetInfo;
    }
}
