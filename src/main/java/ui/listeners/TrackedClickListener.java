/*
 * Forwards a click to TopicDetailActivity.onActionClick, then passes the view to the analytics
 * auto-track helper. The click is therefore recorded only after the activity has handled it.
 */
package ui.listeners;

import android.view.View;

import topic.TopicDetailActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackedClickListener implements android.view.View.OnClickListener {
    public final TopicDetailActivity holder;

    public TrackedClickListener(TopicDetailActivity holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.holder.onActionClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
