/*
 * Click handler for a group notice tag: the clicked view's String tag is passed to a detail screen
 * with index 4, and the notice's group type decides which screen opens.
 */
package app.chat11;

import android.view.View;

import app.chat8.GroupDetailActivity;
import app.live.dialog.LegionDetailsActivity;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TagClickListener implements View.OnClickListener {
    public final BaseNotificationMsgContent content;
    public final GroupNoticeAdapter owner;

    public TagClickListener(GroupNoticeAdapter groupNoticeAdapter, BaseNotificationMsgContent baseNotificationMsgContent) {
        owner = groupNoticeAdapter;
        content = baseNotificationMsgContent;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Object tag = view.getTag();
        // A missing or non-String tag opens nothing, though the click is still reported to
        // analytics.
        if (tag != null && (tag instanceof String)) {
            // Group type 2 goes to LegionDetailsActivity, and every other type goes to
            // GroupDetailActivity.
            if (content.getGtype() == 2) {
                LegionDetailsActivity.startWithIndex(owner.context, (String) tag, 4);
            } else {
                GroupDetailActivity.launch(owner.context, (String) tag, 4);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
