/*
 * Closes the CollectResultActivity it was built with when its view is clicked, then records the
 * click with the analytics helper.
 */
package app.group;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.CollectResultActivity;

public class DismissClickListener implements View.OnClickListener {
    public final CollectResultActivity host;

    public DismissClickListener(CollectResultActivity layoutRes) {
        this.host = layoutRes;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // finish returns normally, so the tracking call after it still runs.
        this.host.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
