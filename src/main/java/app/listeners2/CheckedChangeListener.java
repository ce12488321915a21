package app.listeners2;

import android.view.View;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.support2.Preferences;
import app.ui8.PickerActivity;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PickerActivity page;

    public CheckedChangeListener(PickerActivity pickerActivity) {
        this.page = pickerActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        page.enabled = isChecked;
        Preferences.getInstance(page).putBoolean(Preferences.KEY_ENABLED, page.enabled);
        page.summaryView.setVisibility(page.enabled ? View.VISIBLE : View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
