/*
 * Debug-screen click handler that holds the thread running the click, normally the UI thread, in a
 * long sleep before reporting the click to analytics.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;

import java.util.Objects;

public class BlockingClickListener implements View.OnClickListener
{
    public final DebugSettingsActivity host;

    public BlockingClickListener(DebugSettingsActivity host)
    {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        Objects.requireNonNull(host);
        try
        {
            // 1,000,000 ms is about 16.7 minutes; an interrupt ends the wait early, prints the
            // trace, and tracking still runs.
            Thread.sleep(1000000L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
