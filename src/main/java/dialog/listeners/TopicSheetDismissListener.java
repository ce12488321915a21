/*
 * Click listener bound to one DynamicTopicSheetDialog. Any click dismisses the sheet and then
 * reports the clicked view to the Sensors Data click tracker.
 */
package dialog.listeners;

import android.view.View;

import com.beldetia.dynamic.view.dialog.DynamicTopicSheetDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Dismisses the DynamicTopicSheetDialog when the view is clicked.
 */
public class TopicSheetDismissListener implements View.OnClickListener {

    public final DynamicTopicSheetDialog dialog;

    public TopicSheetDismissListener(DynamicTopicSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dismiss comes first, and the tracking call below does not depend on the dialog still
        // being shown.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
