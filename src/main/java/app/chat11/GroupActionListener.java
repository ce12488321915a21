/*
 * Click handler for a group notice action: it sends an HTTP request for the notice's gid and uid,
 * then posts the follow-up onto the owner adapter's handler when the result arrives. Group type 2
 * uses ActionRequest and logs an event afterwards; other types use TokenRequest.
 */
package app.chat11;

import android.view.View;

import app.media2.ResultCallback;
import app.core3.AppManager;
import app.request13.ActionRequest;
import app.request13.TokenRequest;
import app.legion.ui.EventLogger;
import app.legion.ui.ToastHelper;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupActionListener implements View.OnClickListener {
    public final BaseNotificationMsgContent content;
    public final GroupNoticeAdapter owner;

    public GroupActionListener(GroupNoticeAdapter groupNoticeAdapter, BaseNotificationMsgContent baseNotificationMsgContent) {
        owner = groupNoticeAdapter;
        content = baseNotificationMsgContent;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String gid;
        if (content.getGtype() == 2) {
            gid = content.gid;
            String uid = content.uid;
            // Result code 1 hands off to ApplyUnmuteTask2, which sends the join result with the
            // flag true; any other code shows obj as a toast when it is a String, and shows
            // nothing otherwise.
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int i, final Object obj) {
                    if (i == 1) {
                        GroupNoticeAdapter groupNoticeAdapter = GroupActionListener.this.owner;
                        BaseNotificationMsgContent baseNotificationMsgContent = GroupActionListener.this.content;
                        groupNoticeAdapter.handler.post(new ApplyUnmuteTask2(groupNoticeAdapter, i, baseNotificationMsgContent));
                    } else {
                        // Both outcomes are posted through owner.handler, so adapter and toast
                        // work run on that handler's thread rather than on whichever thread
                        // delivers the result.
                        GroupActionListener.this.owner.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Object message = obj;
                                if (message instanceof String) {
                                    ToastHelper.showMessage(AppManager.application, (String) message);
                                }
                            }
                        });
                    }
                    // Logged for every result code, once the post is queued, which may be before
                    // the posted work has run.
                    EventLogger.logDetailedEvent(GroupActionListener.this.content.gid, "", 6, GroupActionListener.this.content.uid);
                }
            };
            HttpManager.getInstance().execute(new ActionRequest(gid, uid, uid, true, callback));
        } else {
            gid = content.gid;
            String uid = content.uid;
            // No branching here: ApplyUnmuteTask2 gets the raw code and itself chooses
            // sendJoinResult for 1 or showErrorToast otherwise, so obj goes unused.
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int i, Object obj) {
                    GroupNoticeAdapter groupNoticeAdapter = GroupActionListener.this.owner;
                    BaseNotificationMsgContent baseNotificationMsgContent = GroupActionListener.this.content;
                    groupNoticeAdapter.handler.post(new ApplyUnmuteTask2(groupNoticeAdapter, i, baseNotificationMsgContent));
                }
            };
            HttpManager.getInstance().execute(new TokenRequest(gid, "", uid, true, callback));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
