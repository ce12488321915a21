/*
 * Handles clicks for the gift panel dialog, with the action number given at construction choosing
 * the behaviour. Action 0 reports an error to the dialog's controller. Any other action tells the
 * controller the event is done, unless the selected gift and target count as a limited-gift
 * target. Every click is passed to the analytics click tracker.
 */
package app.live.callback3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.gift.GiftPanelDialog;
import app.gift.panel.GiftPanelPresenter;
import app.gift.panel.GiftUtils;

public final class ViewClickHandler implements View.OnClickListener {
    public final int action;
    public final GiftPanelDialog dialog;

    public ViewClickHandler(GiftPanelDialog giftPanelDialog, int i) {
        this.action = i;
        this.dialog = giftPanelDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Error code 0 and value 100 are passed with a null third argument.
                this.dialog.controller.reportError((short) 0, 100, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                // For a limited-gift target, notifyEventDone is skipped, so the controller is not
                // told the event finished.
                if (GiftUtils.isLimitedGiftTarget(this.dialog.selectedGift, this.dialog.targetHolder)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                } else {
                    this.dialog.controller.notifyEventDone();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
                return;
        }
    }
}
