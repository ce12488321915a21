/*
 * Click handler that empties the apply fragment's search input and reports the click to Sensors
 * analytics. setText notifies any text watchers on that field, just as if the user had erased the
 * text.
 */
package app.vcall.ui2;

import android.view.View;

import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearTextClickListener implements View.OnClickListener {

    public final HostVCallApplyFragment fragment;

    public ClearTextClickListener(HostVCallApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        fragment.searchInput.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
