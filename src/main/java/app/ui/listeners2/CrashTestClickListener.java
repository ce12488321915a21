/*
 * Debug-screen click handler that calls the native crash dumper's test hook with argument 4, then
 * reports the click to analytics.
 */
package app.ui.listeners2;

import android.view.View;

import com.app.monitor.crash.APPJniCrashDumper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;

/**
 * 崩溃触发监听
 */
public class CrashTestClickListener implements View.OnClickListener
{
    public final DebugSettingsActivity host;

    public CrashTestClickListener(DebugSettingsActivity host)
    {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // The tracking call below runs only if this test call returns.
        APPJniCrashDumper.test(4);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
