/*
 * Result callback for a task message shown in the public chat. The result string is ignored: every
 * result dispatches the award's action to the owner's live-room view and then sends the task's
 * close report.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import app.action.ActionDispatcher;
import app.report.ConfigResponse;
import app.report.ReportTarget;

import com.app.immsg.msg.ApolloTaskMsgContent;

public final class TaskMsgCallback implements ApolloTaskMsgContent.ResultCallback {
    public final ConfigResponse awardInfo;
    public final ReportTarget taskInfo;
    public final TaskWatchLivePresenter owner;

    public TaskMsgCallback(TaskWatchLivePresenter owner, ConfigResponse awardInfo, ReportTarget taskInfo) {
        this.owner = owner;
        this.awardInfo = awardInfo;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void onResult(String result) {
        ActionDispatcher.dispatch(awardInfo.extra, owner.view);
        ReportTarget.reportClose(taskInfo);
    }
}
