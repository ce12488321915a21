/*
 * Click listener that asks the settings activity to show the soft keyboard for the clicked view,
 * then reports the click to analytics.
 */
package app.listeners2;

import android.view.View;

import app.ui8.SettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击事件监听器
 */
public class ViewClickListener implements View.OnClickListener{

    public final SettingsActivity owner;

    public ViewClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The clicked view is handed to showKeyboard unchanged, so the result depends on the view
        // this listener is attached to.
        owner.showKeyboard(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
