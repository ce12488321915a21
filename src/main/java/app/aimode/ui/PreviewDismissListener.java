/*
 * Click listener that closes the preview dialog it was given.
 */
package app.aimode.ui;

import android.view.View;

import com.live.lmaimode.dialog.AIModePreviewDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PreviewDismissListener implements View.OnClickListener {
    public final AIModePreviewDialog dialog;

    public PreviewDismissListener(AIModePreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        // The click is reported to the Sensors Data auto-track helper after the dismiss, so every
        // handled click is recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
