/*
 * Routes a click on the OptionListView's primary control to the listener's onLeftClick. With no
 * listener set, the click is only tracked.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrimaryActionClickListener implements View.OnClickListener {
    public final OptionListView adapter;

    public PrimaryActionClickListener(OptionListView adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener field is checked at click time, so a listener set after binding is still
        // used.
        if (adapter.listener != null) {
            adapter.listener.onLeftClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
