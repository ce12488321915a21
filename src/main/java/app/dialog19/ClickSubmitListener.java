/*
 * Click handler on the city picker that calls its submit method, then passes the view to the
 * Sensors Data auto-track helper, so the click is recorded after submission.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.CityPickerActivity;

public class ClickSubmitListener implements View.OnClickListener {
    public final CityPickerActivity host;

    public ClickSubmitListener(CityPickerActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        host.submit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
