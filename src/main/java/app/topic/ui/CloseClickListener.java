/*
 * Close-button handler for a TopicDetailActivity: a click finishes the activity and then reports
 * the click to analytics.
 */
package app.topic.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listdetail.TopicDetailActivity;

public class CloseClickListener implements View.OnClickListener {
    public final TopicDetailActivity page;

    public CloseClickListener(TopicDetailActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish() runs before tracking, so the analytics call happens while the activity is
        // already finishing.
        page.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
