/*
 * Dismisses the VideoPlayerDialog on click, then records the click with the analytics auto-track
 * helper.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissClickListener implements View.OnClickListener {
    public final VideoPlayerDialog dialog;

    public DialogDismissClickListener(VideoPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The dialog is dismissed with no check of its state or of the clicked view.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
