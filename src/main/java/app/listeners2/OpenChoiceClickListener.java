/*
 * Opens the choice screen from the settings screen on click, using BaseActivity.createIntent with
 * the held activity as context, then records the click for analytics.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.BaseActivity;

import app.ui8.ChoiceActivity;
import app.ui8.SettingsActivity;

/**
 * 设置界面开启选项页面
 */
public class OpenChoiceClickListener implements View.OnClickListener {

    public final SettingsActivity host;

    public OpenChoiceClickListener(SettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int requestCode = ChoiceActivity.DEFAULT_CODE;
        // 开启选择页面
        if (host != null) {
            host.startActivity(BaseActivity.createIntent(host, ChoiceActivity.class));
        }
        // The click is tracked even when host is null and nothing is started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
