/*
 * Flips the clicked view's selected state on each click and reports the click to analytics. The
 * VideoPlayerDialog argument is accepted but not stored.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleSelectedClickListener implements View.OnClickListener {
    public ToggleSelectedClickListener(VideoPlayerDialog dialog) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
