/*
 * Returns the host panel from search input to the user list. It shows the content layout, hides
 * the footer and keyboard, then calls showUsers.
 */
package app.vcall.ui2;

import android.view.View;

import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleVisibilityClickListener implements View.OnClickListener {
    public final HostVCallApplyPanel host;

    public ToggleVisibilityClickListener(HostVCallApplyPanel hostVCallApplyPanel) {
        this.host = hostVCallApplyPanel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.host.contentLayout.setVisibility(0);
        this.host.footerLayout.setVisibility(8);
        // The keyboard is hidden before showUsers, so the list is refreshed after the search field
        // gives up focus.
        this.host.hideKeyboard();
        this.host.showUsers();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
