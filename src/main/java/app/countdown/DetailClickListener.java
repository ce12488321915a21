/*
 * Reacts to a tap in a TaskItemView by following its task callback to the gift panel dialog and,
 * when the selected gift is a Product, calling setMute with false for it on the room's view
 * contract. Animated products also close the dialog first. Every link in the chain is null-checked
 * and a missing piece skips the action, while the click tracking always runs.
 */
package app.countdown;

import android.view.View;

import com.galvatix.video.chat.gift_v2.banner.segment.TaskSegment$TaskCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listener.ItemCallback;
import app.data.Product;
import app.gift.ActionHintHelper;
import app.gift.GiftController;
import app.gift.GiftPanelDialog;
import app.live.callback2.RoomViewContract;

public class DetailClickListener implements View.OnClickListener {
    public final TaskItemView owner;

    public DetailClickListener(TaskItemView container) {
        this.owner = container;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        if (owner.listener != null) {
            // val$a is cast to ActionHintHelper, so another ItemCallback implementation would
            // throw here.
            ItemCallback itemCallback = ((TaskSegment$TaskCallback) owner.listener).val$a;
            if (itemCallback != null) {
                ActionHintHelper giftHelper = (ActionHintHelper) itemCallback;
                GiftPanelDialog giftPanelDialog = giftHelper.host;
                if (giftPanelDialog.listener != null) {
                    // instanceof also rules out a null selection.
                    if (giftPanelDialog.selectedGift instanceof Product) {
                        Product product = (Product) giftPanelDialog.selectedGift;
                        if (product.isAnim())
                            giftPanelDialog.dismiss();

                        RoomViewContract roomViewContract =
                                ((GiftController.ControllerListener) giftPanelDialog.listener).outer.vcallManager;
                        if (roomViewContract != null) {
                            roomViewContract.setMute(product, false);
                        }
                    }
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
