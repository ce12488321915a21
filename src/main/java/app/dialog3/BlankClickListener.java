/*
 * Click listener that does nothing of its own and only reports the click to the analytics tracker;
 * the constructor does not keep its panel argument.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BlankClickListener implements View.OnClickListener {
    public BlankClickListener(RecordController panel) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
