/*
 * Forwards a tap to the listener of the view that encloses a BlindBoxView adapter, reached through
 * the adapter's this$0 reference, as the same onBlindBoxClick that CloseClickListener sends. A
 * null listener skips the call, and the click is tracked either way.
 */
package app.countdown;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BlindBoxClickListener implements View.OnClickListener {
    public final BlindBoxView.BlindBoxAdapter adapter;

    public BlindBoxClickListener(BlindBoxView.BlindBoxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (adapter.this$0.listener != null) {
            adapter.this$0.listener.onBlindBoxClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
