/*
 * Confirms a member removal from a dialog by sending a KickMemberRequest for the host's group and
 * this user, with KickResultCallback handling the reply, then records the dialog click for
 * analytics.
 */
package app.chat11;

import android.content.DialogInterface;

import request.KickMemberRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KickConfirmListener implements DialogInterface.OnClickListener {
    public final GroupMemberAdapter host;
    public final UserInfo user;

    public KickConfirmListener(GroupMemberAdapter host, UserInfo user) {
        this.host = host;
        this.user = user;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // There is no null check here, so the host's groupDetail and its group must already be
        // loaded. The request is sent for whichever button triggers this listener.
        String groupId = host.groupDetail.getGroup().groupId;
        String userId = user.userId;
        KickResultCallback callback = new KickResultCallback(host, user);
        KickMemberRequest request = new KickMemberRequest(groupId, userId, callback);
        HttpManager.getInstance().send(request);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
