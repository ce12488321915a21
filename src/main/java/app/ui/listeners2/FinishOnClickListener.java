/*
 * Click listener that closes the feedback screen and then reports the click to the analytics
 * auto-track helper; the finish call runs first, so tracking happens after the activity is told to
 * close.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.FeedbackActivity;

public class FinishOnClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FinishOnClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
