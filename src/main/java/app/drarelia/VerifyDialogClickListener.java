/*
 * Click handler that closes the given VerifyTimeDialog and then reports the click to the Sensors
 * Data auto-track helper; the SensorsDataInstrumented annotation marks onClick for that SDK.
 */
package app.drarelia;

import android.view.View;

import com.galvatix.video.chat.drarelia.VerifyTimeDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VerifyDialogClickListener implements View.OnClickListener{
    public final VerifyTimeDialog dialog;

    public VerifyDialogClickListener(VerifyTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
