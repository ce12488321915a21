/*
 * Click listener that passes the clicked view to the given SobotBaseActivity's l0 method and then
 * records the click with the Sensors Data tracker.
 */
package chat.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.activity.base.SobotBaseActivity;

public class SobotActivityClickListener implements View.OnClickListener {

    public final SobotBaseActivity activity;

    public SobotActivityClickListener(SobotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The activity must be non-null, because it is called without a check before tracking.
        activity.l0(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
