/*
 * Handles a confirm dialog button by dropping NineBeamHostControl's confirmDialog reference and
 * then recording the click for analytics. It changes no seat or user state.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearDialogListener implements DialogInterface.OnClickListener {
    public final NineBeamHostControl owner;

    public ClearDialogListener(NineBeamHostControl owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.owner.confirmDialog = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
