/*
 * Click handler that takes the apply fragment from its header state back to the full user list. It
 * shows the apply layout, hides the header, closes the keyboard, redraws the list and reports the
 * click to Sensors analytics.
 */
package app.vcall.ui2;

import android.view.View;

import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ApplyRefreshClickListener implements View.OnClickListener {

    public final HostVCallApplyFragment fragment;

    public ApplyRefreshClickListener(HostVCallApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        fragment.applyLayout.setVisibility(View.VISIBLE);
        fragment.headerLayout.setVisibility(View.GONE);
        fragment.hideKeyboard();
        fragment.showAllUsers();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
