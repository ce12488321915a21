/*
 * Click handler that closes its WebDialog2 owner through closeDialog() and then reports the click
 * to the Sensors Data auto-tracking helper.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.WebDialog2;

public class ActionClickListener implements View.OnClickListener{

    public final WebDialog2 owner;

    public ActionClickListener(WebDialog2 owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.closeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
