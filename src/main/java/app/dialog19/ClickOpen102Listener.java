/*
 * Click handler that always sends the fixed icon value 102 to the login activity's onIconClicked,
 * rather than an item's value. It then records the click with the Sensors Data auto-track helper.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.LoginActivity;

public class ClickOpen102Listener implements View.OnClickListener {
    public final LoginActivity activity;

    public ClickOpen102Listener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.onIconClicked(102);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
