/*
 * Opens the mode switch screen from the settings screen on click, building the intent with
 * BaseActivity.createIntent and the held activity as context, then records the click for
 * analytics.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.discover.ModeSwitchActivity;

import app.live.room.BaseActivity;

import app.ui8.SettingsActivity;

/**
 * 设置界面开启模式切换页面
 */
public class OpenModeSwitchClickListener implements View.OnClickListener {

    public final SettingsActivity host;

    public OpenModeSwitchClickListener(SettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int requestCode = ModeSwitchActivity.REQUEST_CODE;
        if (host != null) {
            host.startActivity(BaseActivity.createIntent(host, ModeSwitchActivity.class));
        }
        // The click is tracked whether or not host was null.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
