/*
 * Exit-button handler for a TopicFeedActivity: a click finishes the page and then reports the
 * click to analytics.
 */
package app.topic.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listdetail.TopicFeedActivity;

public class ExitClickListener implements View.OnClickListener {
    public final TopicFeedActivity page;

    public ExitClickListener(TopicFeedActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The page is finished first, and the click is tracked after that call returns.
        page.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
