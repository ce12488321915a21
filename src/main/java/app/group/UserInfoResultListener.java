/*
 * Chooses what happens after a member action returns that member's info: the remove confirmation,
 * or a bottom dialog of three durations whose choice DurationSelectListener handles.
 */
package app.group;

import com.beldetia.letter.data.UserInfo;

import app.chat11.GroupMemberAdapter;
import app.chat8.GroupMembersActivity;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.dialog9.SafeDialog;

public class UserInfoResultListener implements GroupMemberAdapter.ActionCallback {
    public final GroupMembersActivity cq;

    public UserInfoResultListener(GroupMembersActivity activity) {
        this.cq = activity;
    }

    /** The adapter and the option callback reach this through a cast. */
    public void onUserInfoResult(UserInfo userInfo, boolean canShareGroup) {
        // A null result does nothing.
        if (userInfo == null) {
            return;
        }
        if (canShareGroup) {
            GroupMembersActivity.showRemoveConfirm(cq, userInfo);
        } else {
            // Even without group sharing, a member whose nextLevel is 1 still gets the remove
            // confirmation; any other level gets the duration dialog of 600, 3600 and 86400
            // seconds.
            if (userInfo.nextLevel == 1) {
                GroupMembersActivity.showRemoveConfirm(cq, userInfo);
            } else {
                ((SafeDialog) ((AppServiceImpl) AppManager.service).createChoiceDialog(cq, new DurationSelectListener(
                        cq, userInfo.userId, 10 * 60, 60 * 60, 24 * 60 * 60))).show();
            }
        }
    }
}
