/*
 * Closes the VIP list dialog on click and then reports the click to the Sensors Data auto-tracker.
 */
package listener;

import android.view.View;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionVipListDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipListDismissClickListener implements View.OnClickListener {

    private final AnchorSubscriptionVipListDialog dialog;

    public VipListDismissClickListener(AnchorSubscriptionVipListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
