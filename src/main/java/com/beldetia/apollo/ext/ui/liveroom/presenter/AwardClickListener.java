/*
 * Click handler for the floating task timer view. A tap runs the award's action against the owning
 * presenter's live-room view, sends the task's close report, and then passes the clicked view to
 * the Sensors Data auto-track helper.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import android.view.View;

import app.action.ActionDispatcher;
import app.report.ConfigResponse;
import app.report.ReportTarget;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class AwardClickListener implements View.OnClickListener {
    public final ConfigResponse awardInfo;
    public final ReportTarget taskInfo;
    public final TaskWatchLivePresenter owner;

    public AwardClickListener(TaskWatchLivePresenter owner, ConfigResponse awardInfo, ReportTarget taskInfo) {
        this.owner = owner;
        this.awardInfo = awardInfo;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void onClick(View view) {
        // Reads owner.view when the click happens, so the action goes to whatever view the
        // presenter holds at that moment.
        ActionDispatcher.dispatch(awardInfo.extra, owner.view);
        ReportTarget.reportClose(taskInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
