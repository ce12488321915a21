/*
 * Closes the level-up dialog when its view is clicked, then passes the click to the analytics
 * auto-track helper.
 */
package app.dialog15;

import android.view.View;

import app.dialog2.LevelUpDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissClickListener implements View.OnClickListener {
    public final LevelUpDialog dialog;

    public DialogDismissClickListener(LevelUpDialog dialog1) {
        dialog = dialog1;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The click is tracked even though the dialog has already been dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
