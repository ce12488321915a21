/*
 * Click handler bound to a TopicDetailActivity that does nothing on click except report the click
 * to analytics; the stored page reference is never read in this class.
 */
package app.topic.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listdetail.TopicDetailActivity;

public class PageClickListener implements View.OnClickListener {
    public final TopicDetailActivity page;

    public PageClickListener(TopicDetailActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
