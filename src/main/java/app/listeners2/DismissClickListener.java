package app.listeners2;

import android.view.View;

import com.beldetia.security.util.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.ScheduleSettingsActivity;

public class DismissClickListener implements View.OnClickListener {
    public final ScheduleSettingsActivity itemBaseActivity;

    public final CustomAlertDialog customAlertDialog;

    public DismissClickListener(ScheduleSettingsActivity itemBaseActivity, CustomAlertDialog customAlertDialog) {
        this.itemBaseActivity = itemBaseActivity;
        this.customAlertDialog = customAlertDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        customAlertDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
