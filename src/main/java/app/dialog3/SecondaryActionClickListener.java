/*
 * Routes a click on the OptionListView's secondary control to the listener's onRightClick. With no
 * listener set, the click is only tracked.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SecondaryActionClickListener implements View.OnClickListener {
    public final OptionListView adapter;

    public SecondaryActionClickListener(OptionListView adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives the call.
        if (adapter.listener != null) {
            adapter.listener.onRightClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
