/*
 * Records a click for Sensors analytics and does nothing else.
 */
package popup2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackingClickListener implements View.OnClickListener {
    /**
     * The popup argument is ignored and not stored.
     */
    public TrackingClickListener(BottomPopup popup) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
