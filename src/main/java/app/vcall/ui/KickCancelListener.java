/*
 * The kick confirmation's cancel button: clears NineBeamHostControl's confirmDialog reference and
 * records the click with the Sensors Data tracker.
 */
package app.vcall.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KickCancelListener implements DialogInterface.OnClickListener {
    public final NineBeamHostControl owner;

    public KickCancelListener(NineBeamHostControl owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.confirmDialog = null;
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }
}
