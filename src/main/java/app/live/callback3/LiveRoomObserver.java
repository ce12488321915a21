/*
 * Updates the gift panel dialog from three streams, chosen by the action number given at
 * construction. Action 0 stores a star-to-experience ratio and refreshes the progress views.
 * Action 1 shows a basic-type item's expireTime in the balance label when the product can be
 * selected. Any other action marks the selected gift with rotation 100 when its model matches the
 * changed gift, then refreshes the send button and notifies the dialog's observable.
 */
package app.live.callback3;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.plusme.live.R;

import app.data.Product;
import data.BagItem;
import data.GiftInfo;
import app.gift.GiftPanelDialog;
import app.remote2.GiftListRequest;
import app.remote2.SelectionObservable;
import gift.send.GiftSendContext;

public final class LiveRoomObserver implements Observer {
    public final int action;
    public final GiftPanelDialog dialog;

    public LiveRoomObserver(GiftPanelDialog giftPanelDialog, int i) {
        this.action = i;
        this.dialog = giftPanelDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                GiftPanelDialog giftPanelDialog = this.dialog;
                Double value = (Double) obj;
                // A null value is ignored, so the previous ratio and progress views stay as they
                // were.
                if (value != null) {
                    giftPanelDialog.starToExp = value;
                    giftPanelDialog.updateProgressViews();
                    return;
                }
                return;
            case 1:
                GiftPanelDialog giftPanelDialog2 = this.dialog;
                GiftSendContext sendContext = (GiftSendContext) obj;
                GiftListRequest.GiftItem giftItem = sendContext.giftInfo;
                if (sendContext.isBasicType()) {
                    Product giftInfo = sendContext.giftInfo2;
                    // The label and its background change together, and only when the label view
                    // exists and the product reports itself selectable.
                    if (giftPanelDialog2.balanceText != null && giftInfo.isSelectable()) {
                        giftPanelDialog2.balanceText.setAppText(String.valueOf(giftItem.expireTime));
                        giftPanelDialog2.balanceBackground.setBackgroundResource(R.drawable.gwl);
                        return;
                    }
                    return;
                }
                return;
            default:
                GiftPanelDialog giftPanelDialog3 = this.dialog;
                GiftInfo giftInfo2 = (GiftInfo) obj;
                SelectionObservable.Selectable selected = giftPanelDialog3.selectedGift;
                if (selected != null) {
                    GiftInfo giftInfo3;
                    // The selection may be a gift or a bag item wrapping a gift. Any other
                    // selectable type is ignored.
                    if (selected instanceof GiftInfo) {
                        giftInfo3 = (GiftInfo) selected;
                    } else if (selected instanceof BagItem) {
                        giftInfo3 = ((BagItem) selected).giftInfo;
                    } else {
                        giftInfo3 = null;
                    }
                    // Gifts are matched by model string. TextUtils.equals treats two null models
                    // as equal.
                    if (giftInfo3 != null && TextUtils.equals(giftInfo3.model, giftInfo2.model)) {
                        // The rotation is set to 100 before updateSendButton and notifyUpdate, so
                        // both see the new value.
                        giftInfo3.rotation = 100;
                        giftPanelDialog3.updateSendButton(selected, true);
                        SelectionObservable giftObservable = giftPanelDialog3.giftObservable;
                        if (giftObservable != null) {
                            giftObservable.notifyUpdate(selected);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
