/*
 * Closes the share dialog it was built with when the view is clicked, then passes the view to the
 * Sensors Data auto-track helper so the click is still recorded for analytics after the dismissal.
 */
package app.aitools.listeners;

import android.view.View;

import com.galvatix.video.chat.presenter.aitools.dialog.AIToolShareDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements View.OnClickListener {

    public final AIToolShareDialog dialog;

    public DismissClickListener(AIToolShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
