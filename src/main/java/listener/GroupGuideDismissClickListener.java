/*
 * Closes the group-guide dialog on click and then reports the click to the Sensors Data
 * auto-tracker.
 */
package listener;

import android.view.View;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionGroupGuideDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupGuideDismissClickListener implements View.OnClickListener {

    private final AnchorSubscriptionGroupGuideDialog dialog;

    public GroupGuideDismissClickListener(AnchorSubscriptionGroupGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
