/*
 * Receives the result of a GroupJoinClickListener request and posts the follow-up to the host
 * adapter's handler: code 1 runs ApplyMuteTask2, which sends the join result with the flag false.
 */
package app.chat11;

import app.media2.ResultCallback;
import app.core3.AppManager;
import app.legion.ui.ToastHelper;

import com.app.immsg.msg.BaseNotificationMsgContent;

public class JoinResultCallback implements ResultCallback {
    public final BaseNotificationMsgContent content;
    public final GroupJoinClickListener owner;

    public JoinResultCallback(GroupJoinClickListener groupJoinClickListener, BaseNotificationMsgContent baseNotificationMsgContent) {
        owner = groupJoinClickListener;
        content = baseNotificationMsgContent;
    }

    @Override
    public void onResult(int i, final Object obj) {
        // Only code 1 reaches ApplyMuteTask2, so its error-toast branch never runs from here.
        if (i == 1) {
            GroupNoticeAdapter groupNoticeAdapter = owner.host;
            BaseNotificationMsgContent baseNotificationMsgContent = content;
            groupNoticeAdapter.handler.post(new ApplyMuteTask2(groupNoticeAdapter, i, baseNotificationMsgContent));
        } else {
            // Any other code shows obj as a toast when it is a String, and shows nothing
            // otherwise.
            owner.host.handler.post(new Runnable() {
                @Override
                public void run() {
                    Object message = obj;
                    if (message instanceof String) {
                        ToastHelper.showMessage(AppManager.application, (String) message);
                    }
                }
            });
        }
    }
}
