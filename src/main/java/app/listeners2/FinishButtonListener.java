package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.PickerActivity;

public class FinishButtonListener implements View.OnClickListener {
    public final PickerActivity activity;

    public FinishButtonListener(PickerActivity pickerActivity) {
        this.activity = pickerActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
