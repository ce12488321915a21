/*
 * Click handler that closes a FollowListDialog and then records the click with the Sensors Data
 * auto-track helper.
 */
package app.popup3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.follow3.FollowListDialog;

public class DismissOnClickListener implements View.OnClickListener {

    public final FollowListDialog owner;

    public DismissOnClickListener(FollowListDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.dismiss();
        // Tracking runs after dismiss(), so the click is recorded even though the dialog is
        // already closing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
