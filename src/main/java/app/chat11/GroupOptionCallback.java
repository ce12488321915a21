/*
 * Handles the option chosen for a group member, which arrives as an Integer. Choice 1 sends a role
 * change, choice 2 opens a removal confirm dialog, and any other choice is passed to the host's
 * action callback; each of the first two also reports an event with its own code.
 */
package app.chat11;

import app.media2.ResultCallback;
import app.chat.util.ChatUtils;
import app.group.UserInfoResultListener;
import request.SetRoleRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;

public class GroupOptionCallback implements ResultCallback {
    public final GroupMemberAdapter host;
    public final UserInfo user;

    public GroupOptionCallback(GroupMemberAdapter host, UserInfo user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onResult(int i, Object result) {
        // Nothing happens without loaded group details.
        if (host.groupDetail == null || host.groupDetail.getGroup() == null) {
            return;
        }

        // result must be a non-null Integer, or unboxing fails.
        int choice = (Integer) result;
        if (choice == 1) {
            // Toggles the role: maxCount 2 requests role 1, which RoleChangeCallback maps back to
            // maxCount 1 on success; maxCount 1 requests role 0, which becomes maxCount 2.
            int desiredRole = user.maxCount - 1;
            String groupId = host.groupDetail.getGroup().groupId;
            String userId = user.userId;
            RoleChangeCallback callback = new RoleChangeCallback(host, desiredRole, user);
            SetRoleRequest request = new SetRoleRequest(groupId, userId, desiredRole, callback);
            HttpManager.getInstance().send(request);
            ChatUtils.reportNetworkEvent(host.groupDetail.getGroup().groupId, user.userId,
                    host.groupDetail.source, 1, 2);
        } else if (choice == 2) {
            // The confirm dialog's flag and the event code depend on whether maxCount is 1: true
            // with code 6, otherwise false with code 2.
            if (user.maxCount == 1) {
                GroupMemberAdapter.showConfirmDialog(host, user, true);
                ChatUtils.reportNetworkEvent(host.groupDetail.getGroup().groupId, user.userId,
                        host.groupDetail.source, 6, 2);
            } else {
                ChatUtils.reportNetworkEvent(host.groupDetail.getGroup().groupId, user.userId,
                        host.groupDetail.source, 2, 2);
                GroupMemberAdapter.showConfirmDialog(host, user, false);
            }
        } else if (host.actionCallback != null) {
            ((UserInfoResultListener) host.actionCallback).onUserInfoResult(user, false);
        }
    }
}
