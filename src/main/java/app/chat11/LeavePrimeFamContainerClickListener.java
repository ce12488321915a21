package app.chat11;

import android.view.View;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.GroupDetailActivity;
import app.live.dialog.LegionDetailsActivity;

/** A notice that a member left the family: opens the family, or the legion it is. */
public class LeavePrimeFamContainerClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter adapter;

    public LeavePrimeFamContainerClickListener(GroupNoticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof BaseNotificationMsgContent) {
            BaseNotificationMsgContent content = (BaseNotificationMsgContent) tag;
            if (content.isLegion()) {
                LegionDetailsActivity.startWithIndex(adapter.context, content.gid, 2);
            } else {
                GroupDetailActivity.launch(adapter.context, content.gid, 4);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
