/*
 * Closes the label-tag edit dialog on click, then passes the view to the Sensors Data auto-track
 * helper so the click is recorded.
 */
package label;

import android.view.View;

import com.beldetia.user.lable.dialog.LabelTagEditDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 关闭按钮
 */
public class DismissClickListener implements View.OnClickListener {
    public final LabelTagEditDialog dialog;

    public DismissClickListener(LabelTagEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        // Tracking runs after dismissal, with the clicked view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
