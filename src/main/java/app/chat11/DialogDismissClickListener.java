/*
 * Dialog button listener whose only action is passing the dialog and the clicked button code to
 * SensorsDataAutoTrackHelper.trackDialog; it does not change or dismiss the dialog itself.
 */
package app.chat11;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public DialogDismissClickListener(GroupDetailAdapter groupDetailAdapter) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
