/*
 * Handles a click by changing nothing and only recording it with the Sensors Data auto-track
 * helper. The constructor accepts the share dialog but never stores or uses it.
 */
package app.aitools.listeners;

import android.view.View;

import com.galvatix.video.chat.presenter.aitools.dialog.AIToolShareDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoOpClickListener implements View.OnClickListener {
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public NoOpClickListener(AIToolShareDialog dialog) {
    }
}
