/*
 * Forwards a tap to the BlindBoxView's listener as onBlindBoxClick, reading the listener at click
 * time so one set after construction is still used; with no listener only the click tracking runs.
 */
package app.countdown;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener implements View.OnClickListener {
    public final BlindBoxView owner;

    public CloseClickListener(BlindBoxView container) {
        this.owner = container;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onBlindBoxClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
