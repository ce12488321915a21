/*
 * Click listener for a group notice that builds an ActionRequest or a TokenRequest with the false
 * flag, depending on the notice's gtype, and passes it to HttpManager.b().c. Every result code
 * goes to GroupNoticeAdapter.postRefuse together with the notice. The host adapter supplies the
 * context for the early-exit message, and the click is tracked on every path.
 */
package app.chat11;

import android.view.View;

import app.media2.ResultCallback;
import app.message.MessageHelper;
import app.request13.ActionRequest;
import app.request13.TokenRequest;
import app.session.UserManager;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupApplyClickListener implements View.OnClickListener {
    public final GroupNoticeAdapter host;
    public final BaseNotificationMsgContent content;

    public GroupApplyClickListener(GroupNoticeAdapter host, BaseNotificationMsgContent content) {
        this.host = host;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When isValid() returns true, an empty message is shown and no request is made. The click
        // is tracked here because the early return skips the tracking call at the end.
        if (UserManager.instance.isValid()) {
            MessageHelper.showMessage(host.context, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // gtype 2 uses ActionRequest, while 0, 1 and 3 use TokenRequest. Any other gtype sends
        // nothing and only tracks the click.
        if (content.getGtype() == 2) {
            BaseNotificationMsgContent msg = content;
            String gid = msg.gid;
            String ownerUid = msg.uid;
            // The current user's token is the third request argument, after the group id and the
            // notice's uid.
            String currentUid = UserManager.instance.getToken();

            // postRefuse receives the raw code whether or not the request succeeded, so any
            // handling of failures happens there.
            ResultCallback resultCallback = (code, payload) -> {
                GroupNoticeAdapter.postRefuse(host, code, content);
            };

            // The false flag is the only request argument that differs from
            // GroupEntryClickListener, which passes true.
            ActionRequest request = new ActionRequest(gid, ownerUid, currentUid, false, resultCallback);
            HttpManager.b().c(request);
        } else if (content.getGtype() == 0 || content.getGtype() == 1) {
            BaseNotificationMsgContent msg = content;
            String gid = msg.gid;
            String ownerUid = msg.uid;
            String currentUid = UserManager.instance.getToken();

            ResultCallback resultCallback = (code, payload) -> {
                GroupNoticeAdapter.postRefuse(host, code, content);
            };

            TokenRequest request = new TokenRequest(gid, ownerUid, currentUid, false, resultCallback);
            HttpManager.b().c(request);
        } else if (content.getGtype() == 3) {
            BaseNotificationMsgContent msg = content;
            String gid = msg.gid;
            String ownerUid = msg.uid;
            String currentUid = UserManager.instance.getToken();

            ResultCallback resultCallback = (code, payload) -> {
                GroupNoticeAdapter.postRefuse(host, code, content);
            };

            TokenRequest request = new TokenRequest(gid, ownerUid, currentUid, false, resultCallback);
            HttpManager.b().c(request);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
