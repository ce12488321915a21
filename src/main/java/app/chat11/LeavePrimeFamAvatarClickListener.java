package app.chat11;

import android.view.View;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.ProfileNavigator;

/** The avatar on a left-the-family notice: opens the profile of the member who left. */
public class LeavePrimeFamAvatarClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter adapter;

    public LeavePrimeFamAvatarClickListener(GroupNoticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof BaseNotificationMsgContent) {
            ProfileNavigator.openProfile(adapter.context, ((BaseNotificationMsgContent) tag).uid, null, 15, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
