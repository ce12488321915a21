/*
 * Turns off the hide-fans setting of HideFansSettingDialog. If the flag is already false, it only
 * reports the click. Otherwise it clears the flag and then calls saveSetting with the dialog.
 */
package app.dialog13;

import android.view.View;

import com.beldetia.live.activity.dialog.HideFansSettingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HideFansClickListener implements View.OnClickListener {

    public final HideFansSettingDialog dialog;

    public HideFansClickListener(HideFansSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        HideFansSettingDialog d = this.dialog;
        if (!d.hideFans) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        d.hideFans = false;
        HideFansSettingDialog.saveSetting(d);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
