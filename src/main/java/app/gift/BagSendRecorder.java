package app.gift;

import app.data.WrappedItem;
import app.gift.panel.OnPanelUpdated;
import app.model22.CounterHolder;

import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;

import java.util.HashMap;

/**
 * Keeps, by gift, how many the panel's bag sends used, and has the bag reloaded after each send
 * so the panel shows what is left, as the bag page does after its own sends.
 */
public class BagSendRecorder {
    public final GiftController controller;

    public BagSendRecorder(GiftController controller) {
        this.controller = controller;
    }

    public void record(WrappedItem sent, int amount) {
        if (sent != null && sent.item != null) {
            HashMap<String, CounterHolder> used = controller.bagSendController.sendTasks;
            CounterHolder counter = used.get(sent.item.productId);
            if (counter == null) {
                counter = new CounterHolder();
                used.put(sent.item.productId, counter);
            }
            counter.value += amount;
        }
        LMBagGiftDataController bag = controller.giftData.bagDataController;
        if (bag != null) {
            bag.loadBagGifts(new OnPanelUpdated() {
                @Override
                public void onRefresh() {
                    GiftPanelDialog panel = controller.giftPanel;
                    if (panel != null) {
                        panel.refreshSendState();
                    }
                }
            });
        }
    }
}
