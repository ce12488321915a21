/*
 * Opens the switch settings screen from the settings screen on click, building the intent with
 * BaseActivity.createIntent and the held activity as context, then records the click for
 * analytics.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.SwitchSettingsActivity;

import app.live.room.BaseActivity;

import app.ui8.SettingsActivity;

/**
 * 设置界面开启开关设置页面
 */
public class OpenSwitchSettingsClickListener implements View.OnClickListener {

    public final SettingsActivity host;

    public OpenSwitchSettingsClickListener(SettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int requestCode = SwitchSettingsActivity.REQUEST_CODE;
        if (host != null) {
            host.startActivity(BaseActivity.createIntent(host, SwitchSettingsActivity.class));
        }
        // Tracking happens even when host is null and no screen opens.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
