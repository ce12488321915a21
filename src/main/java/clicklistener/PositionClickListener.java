/*
 * Wraps a callback with a fixed item position, so one callback can serve many views and still
 * learn which index was clicked.
 */
package clicklistener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 带索引的clicklistener
 */

public final class PositionClickListener implements View.OnClickListener {
    public interface ItemClickCallback {
        void onPositionClick(int index, View view);
    }

    public final ItemClickCallback listener;
    public final int position;

    public PositionClickListener(ItemClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback runs before the click is reported to the Sensors Data tracking helper.
        listener.onPositionClick(position, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
