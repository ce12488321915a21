/*
 * On click, opens WebViewActivity with the host fragment's linkText as the link and an empty
 * subtitle, then reports the click to Sensors analytics.
 */
package listeners2;

import android.view.View;

import app.scan.ScanFragment;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OnClickTracker implements View.OnClickListener {
    public final ScanFragment host;

    public OnClickTracker(ScanFragment param) {
        this.host = param;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        WebViewActivity.startWithSubtitle(host.getActivity(), host.linkText, "");
        // Reporting runs after the activity launch call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
