/*
 * Closes the given share-list screen when its close control is tapped, then reports the tap to the
 * analytics auto-tracker. The listener holds only the activity it finishes.
 */
package app.group;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.VisitShareListActivity;

// 点击关闭按钮
public class CloseClickListener implements View.OnClickListener {
    public final VisitShareListActivity activity;

    public CloseClickListener(VisitShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
