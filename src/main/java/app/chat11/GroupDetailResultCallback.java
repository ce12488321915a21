/*
 * Handles the result of a group-detail operation. On code 1 it posts a GroupDismissedEvent, queues
 * an UnreadBadgeUpdater for the detail's owner on the UI thread, reports an event with the fixed
 * arguments 3, 2, 0, and asks the adapter's listener, if one is set, to delete and confirm exit.
 * Any other code with an Integer payload is passed, together with this callback, into a task
 * queued on the UI thread. Any other payload is dropped.
 */
package app.chat11;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.Objects;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.chat3.SessionListManager;
import app.chat3.UnreadBadgeUpdater;
import app.chat8.GroupDetailActivity;
import app.media2.ResultCallback;
import zalbero.GroupDismissedEvent;
import app.event.MessageBus;

public class GroupDetailResultCallback implements ResultCallback {
    public final GroupDetailAdapter host;
    public final GroupDetailBo detail;

    public GroupDetailResultCallback(GroupDetailAdapter host, GroupDetailBo detail) {
        this.host = host;
        this.detail = detail;
    }

    @Override
    public void onResult(int code, Object payload) {
        if (code == 1) {
            MessageBus.getInstance().post(new GroupDismissedEvent());
            String tag = SessionListManager.TAG;
            SessionListManager manager = SessionListManager.SessionHolder.INSTANCE;
            String ownerId = detail.getOwner().userId;
            Objects.requireNonNull(manager);
            MainHandler.runOnUiThread(new UnreadBadgeUpdater(manager, ownerId));
            // The report uses the owner and id of the adapter's group, while the badge update
            // above uses the owner of the detail passed to the constructor.
            ChatUtils.reportNetworkEvent(host.group.getOwner().userId, host.group.groupId, 3, 2, 0);
            GroupDetailAdapter.ItemListener listener = host.listener;
            if (listener != null) {
                // The cast requires the adapter's listener to be a
                // GroupDetailActivity.ItemHandler; any other implementation throws
                // ClassCastException here.
                GroupDetailActivity.ItemHandler host = (GroupDetailActivity.ItemHandler) listener;
                host.deleteThenConfirmExit();
            }
        } else {
            if (!(payload instanceof Integer)) {
                return;
            }
            MainHandler.runOnUiThread(new androidx.browser.trusted.d_2(this, payload, 19));
        }
    }
}
