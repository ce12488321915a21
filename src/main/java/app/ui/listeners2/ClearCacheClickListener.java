/*
 * Click handler for the debug settings screen that requests garbage collection, shows a toast on
 * the owning activity and then reports the click to the analytics helper.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;
import app.live.room.BaseActivity;

import java.nio.charset.StandardCharsets;

public class ClearCacheClickListener implements View.OnClickListener {
    public final DebugSettingsActivity owner;

    public ClearCacheClickListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Runtime.gc() is only a request; the runtime may collect nothing before the toast
        // appears.
        Runtime.getRuntime().gc();
        BaseActivity baseActivity = owner;
        byte[] bt = {};
        byte[] bt1 = {72, 90};
        // Each byte of bt is XORed with bt1, cycling through its two bytes, and the result is read
        // as UTF-8 for the toast text.
        for (int i = 0, j = 0; i < bt.length; i++, j++) {
            if (j >= bt1.length) j = 0;
            bt[i] ^= bt1[j];
        }

        baseActivity.showToastText(new String(bt, StandardCharsets.UTF_8));
        // Tracking comes after the toast, so it is reached only if showing the toast returns
        // normally.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
