/*
 * Click listener that asks the ShareController to dismiss its dialog and then reports the click to
 * SensorsData auto-tracking.
 */
package app.share3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RetryClickListener implements View.OnClickListener {
    public final ShareController presenter;

    public RetryClickListener(ShareController presenter) {
        this.presenter = presenter;
    }

    /**
     * The annotation and the trackViewOnClick call together link this handler to SensorsData click
     * tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        presenter.dismissDialog();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
