/*
 * Closes the given ShareDialog when the bound view is clicked, then reports the click to the
 * analytics auto-track helper.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements View.OnClickListener {
    public final ShareDialog dialog;

    public DismissClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        // Tracking is the last call, so the click is logged after dismiss returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
