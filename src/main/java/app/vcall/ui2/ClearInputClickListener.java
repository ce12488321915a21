/*
 * Click handler that empties the apply panel's search field and reports the click to Sensors
 * analytics. The clear notifies that field's text watchers, including the panel, which is
 * registered as a watcher when the dialog is bound.
 */
package app.vcall.ui2;

import android.view.View;

import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearInputClickListener implements View.OnClickListener {

    public final HostVCallApplyPanel vcallRef;

    public ClearInputClickListener(HostVCallApplyPanel panel) {
        this.vcallRef = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        vcallRef.searchEdit.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
