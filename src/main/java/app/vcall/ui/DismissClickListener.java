/*
 * Dialog button handler that only clears the presenter's reference to confirmDialog and records
 * the click with the Sensors Data tracker.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final NineBeamVcallPresenter host;

    public DismissClickListener(NineBeamVcallPresenter nineBeamVcallPresenter) {
        this.host = nineBeamVcallPresenter;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        host.confirmDialog = null;
        // The click is tracked after the field is cleared, in the same order as
        // InviteClickListener.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
