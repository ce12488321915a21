/*
 * Handles the notification prompt of the panel page: the button with id bia asks for the
 * notification permission; the dialog closes itself after either button.
 */
package app.tabs;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.PermissionHelper;
import app.panel.PanelActivity;

public class ActionClickListener implements View.OnClickListener {
    public final PanelActivity activity;

    public ActionClickListener(PanelActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.bia) {
            PermissionHelper.request(activity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
