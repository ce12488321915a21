/*
 * Runs when the leave-group dialog is answered. It builds a LeaveGroupRequest from the detail's
 * owner id and the current user's token. The request's callback acts only on code 1: it posts a
 * GroupExitedEvent, queues the owner's unread-badge update on the UI thread, reports the event,
 * and asks the adapter's listener to delete and confirm exit. The dialog click is tracked after
 * the request is handed to HttpManager.
 */
package app.chat11;

import android.content.DialogInterface;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.chat3.SessionListManager;
import app.chat3.UnreadBadgeUpdater;
import app.chat8.GroupDetailActivity;
import app.media2.ResultCallback;
import request.LeaveGroupRequest;
import app.session.UserManager;
import zalbero.GroupExitedEvent;
import app.event.MessageBus;

public class GroupLeaveDialogListener implements DialogInterface.OnClickListener {
    public final GroupDetailAdapter host;
    public final GroupDetailBo detail;

    public GroupLeaveDialogListener(GroupDetailAdapter host, GroupDetailBo detail) {
        this.host = host;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        String ownerId = detail.getOwner().userId;
        // The current user's id comes from getToken(); UserListAdapter compares row user ids
        // against the same call.
        String currentUid = UserManager.instance.getToken();

        // The lambda captures this listener, so the contents of detail and host are read when the
        // result arrives, not when the dialog was answered.
        ResultCallback resultCallback = (code, payload) -> {
            if (code == 1) {
                MessageBus.getInstance().post(new GroupExitedEvent());
                String tag = SessionListManager.TAG;
                SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
                String ownerUid = detail.getOwner().userId;
                Objects.requireNonNull(manager);
                MainHandler.runOnUiThread(new UnreadBadgeUpdater(manager, ownerUid));
                ChatUtils.reportNetworkEvent(host.group.getOwner().userId, host.group.groupId, 3, 2, 0);
                GroupDetailAdapter.ItemListener listener = host.listener;
                if (listener != null) {
                    // As in GroupDetailResultCallback, the listener must be a
                    // GroupDetailActivity.ItemHandler or the cast throws.
                    GroupDetailActivity.ItemHandler host = (GroupDetailActivity.ItemHandler) listener;
                    host.deleteThenConfirmExit();
                }
            }
        };

        LeaveGroupRequest request = new LeaveGroupRequest(ownerId, currentUid, resultCallback);
        HttpManager.b().c(request);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
