/*
 * Opens RechargeActivity from the settings menu and reports a stat, dropping any click that comes
 * within one second of the last accepted one.
 */
package app.click4;

import android.app.Activity;
import android.view.View;

import app.live.chat.RechargeActivity;
import app.ad.slot.AbstractSlotLoader;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class TimedClickListener implements View.OnClickListener {
    public final SettingsMenu host;

    public TimedClickListener(SettingsMenu paletteAdapter) {
        this.host = paletteAdapter;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AbstractSlotLoader slotLoader = this.host;
        Objects.requireNonNull(slotLoader);

        // Ignore clicks within one second of the previous one
        if (System.currentTimeMillis() - slotLoader.lastLoadTime < 1000) {
            // Rejected clicks are still passed to the auto-track helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Only accepted clicks update lastLoadTime. Taps 600 ms apart starting at 0 are accepted
        // at 0, 1200 and 2400, and rejected at 600 and 1800.
        slotLoader.lastLoadTime = System.currentTimeMillis();
        // The host context is cast to Activity, so a host built with any other context throws
        // here.
        RechargeActivity.startSafely((Activity) slotLoader.context, 258, 1, (short) 31, 201, null);

        StatsReporter.report(1531, "");

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
