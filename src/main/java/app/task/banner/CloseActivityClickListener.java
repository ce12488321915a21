/*
 * Closes the TaskListActivity. When its position is 1, it first reports event 3, 4 through
 * AppManager, then finishes the activity and reports the click.
 */
package app.task.banner;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import app.task4.TaskListActivity;

public class CloseActivityClickListener implements View.OnClickListener {
	public final TaskListActivity activity;

	public CloseActivityClickListener(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
        if(activity.intentValue == 1) {
            AppManager.service.handleActivityEvent(activity, 3, 4);
        }
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
