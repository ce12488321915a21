/*
 * Opens the notice list screen from the settings screen on click, building the intent through
 * BaseActivity.createIntent with the held activity as context, then records the click for
 * analytics.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.BaseActivity;

import app.ui8.NoticeListActivity;
import app.ui8.SettingsActivity;

/**
 * 设置界面开启消息通知页面
 */
public class StartNoticeListClickListener implements View.OnClickListener {
    public final SettingsActivity host;

    public StartNoticeListClickListener(SettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String tag = NoticeListActivity.logTag;
        // 启动消息中心列表
        if (host != null) {
            host.startActivity(BaseActivity.createIntent(host, NoticeListActivity.class));
        }
        // Tracking runs even when host is null and no screen is started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
