package app.chat11;

import android.view.View;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.GroupDetailActivity;
import app.live.dialog.LegionDetailsActivity;

/** The group name on a group card notice: opens the group, or the legion it is. */
public class GroupCardClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter adapter;
    public final BaseNotificationMsgContent content;

    public GroupCardClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (content.isLegion()) {
            LegionDetailsActivity.startWithIndex(adapter.context, content.gid, 2);
        } else {
            GroupDetailActivity.launch(adapter.context, content.gid, 4);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
