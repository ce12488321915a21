/*
 * Click handler whose only work is reporting the click to the Sensors Data auto-track helper; the
 * constructor's dialog argument is discarded.
 */
package app.drarelia;

import android.view.View;

import com.galvatix.video.chat.drarelia.UpDrareLiaDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackingClickListener implements View.OnClickListener {
    public TrackingClickListener(UpDrareLiaDialog dialog) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
