/*
 * Handles the style test dialog's cancel button. It hides the keyboard, passes the click to the
 * dialog's optional clickListener, dismisses the dialog and then records the click for analytics.
 */
package app.aimode.ui;

import android.view.View;

import com.live.lmaimode.dialog.AICustomStyleTestDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomStyleTestCancelListener implements View.OnClickListener {
    public final AICustomStyleTestDialog dialog;
    public CustomStyleTestCancelListener(AICustomStyleTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The keyboard is hidden before the dismiss, while the dialog's views still exist.
        AICustomStyleTestDialog.hideKeyboard(dialog);
        if (dialog.clickListener != null) {
            // The outside listener sees the click before the dialog is dismissed.
            dialog.clickListener.onClick(v);
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
