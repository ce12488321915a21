/*
 * Click listener for a group notice that sends its request with the true flag. It chooses
 * ActionRequest for gtype 2 and TokenRequest for gtype 0, 1 and 3; any other gtype sends nothing.
 * Results go to GroupNoticeAdapter.postAccept and handleJsonAction. For gtype 2 those run only on
 * code 1, and other codes post a toast of a String payload through the adapter's handler.
 */
package app.chat11;

import android.view.View;

import app.core3.AppManager;
import app.legion.ui.EventLogger;
import app.legion.ui.ToastHelper;
import app.media2.ResultCallback;
import app.message.MessageHelper;
import app.request13.ActionRequest;
import app.request13.TokenRequest;
import app.session.UserManager;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupEntryClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter host;
    public final BaseNotificationMsgContent content;

    public GroupEntryClickListener(GroupNoticeAdapter host, BaseNotificationMsgContent content) {
        this.host = host;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When isValid() returns true, an empty message is shown and no request is made. The click
        // is tracked here because the final tracking line is not reached.
        if (UserManager.instance.isValid()) {
            MessageHelper.showMessage(host.context, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (content.getGtype() == 2) {
            BaseNotificationMsgContent msg = content;
            String gid = msg.gid;
            String ownerUid = msg.uid;
            String currentUid = UserManager.instance.getToken();

            // Only this gtype 2 callback checks the code. On 1 it calls postAccept, then
            // handleJsonAction, then logs a detailed event with the group id.
            ResultCallback resultCallback = (code, payload) -> {
                if (code == 1) {
                    GroupNoticeAdapter.postAccept(host, code, content);
                    GroupNoticeAdapter.handleJsonAction(host, code, payload, content);
                    if (content.getGtype() == 2) {
                        EventLogger.logDetailedEvent(content.gid, "", 4, "");
                    }
                } else {
                    // The failure toast is posted to host.handler rather than shown inside the
                    // callback. A payload that is not a String shows nothing.
                    host.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (payload instanceof String) {
                                ToastHelper.showMessage(AppManager.application, (String) payload);
                            }
                        }
                    });
                }
            };

            ActionRequest request = new ActionRequest(gid, ownerUid, currentUid, true, resultCallback);
            HttpManager.b().c(request);
        } else if (content.getGtype() == 0 || content.getGtype() == 1) {
            BaseNotificationMsgContent msg = content;
            String gid = msg.gid;
            String ownerUid = msg.uid;
            String currentUid = UserManager.instance.getToken();

            // For gtype 0 and 1, both adapter calls run for every code and receive it, so they
            // must tell success from failure themselves.
            ResultCallback resultCallback = (code, payload) -> {
                GroupNoticeAdapter.postAccept(host, code, content);
                GroupNoticeAdapter.handleJsonAction(host, code, payload, content);
            };

            TokenRequest request = new TokenRequest(gid, ownerUid, currentUid, true, resultCallback);
            HttpManager.b().c(request);
        } else if (content.getGtype() == 3) {
            BaseNotificationMsgContent msg = content;
            String gid = msg.gid;
            String ownerUid = msg.uid;
            String currentUid = UserManager.instance.getToken();

            // gtype 3 builds the same TokenRequest and callback as gtype 0 and 1.
            ResultCallback resultCallback = (code, payload) -> {
                GroupNoticeAdapter.postAccept(host, code, content);
                GroupNoticeAdapter.handleJsonAction(host, code, payload, content);
            };

            TokenRequest request = new TokenRequest(gid, ownerUid, currentUid, true, resultCallback);
            HttpManager.b().c(request);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
