/*
 * Click listener that finishes the toggle activity it was built with, then reports the click to
 * the analytics auto-track helper.
 */
package app.listeners2;

import android.view.View;

import app.ui8.ToggleActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener2 implements View.OnClickListener{

    public final ToggleActivity owner;

    public CloseClickListener2(ToggleActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //关闭当前
        owner.finish();
        // Tracking still runs here, because finish() only asks for the activity to close and does
        // not stop this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
