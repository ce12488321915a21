/*
 * Passes a user action from the list adapter to GroupInviteActivity.toggleUser, which owns the
 * selection logic.
 */
package app.group;

import com.beldetia.letter.data.UserInfo;

import app.chat11.UserListAdapter;
import app.chat8.GroupInviteActivity;

public class CsUserInfoListener implements UserListAdapter.OnUserActionListener {
    public final GroupInviteActivity owner;

    public CsUserInfoListener(GroupInviteActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onUserAction(UserInfo userInfo) {
        owner.toggleUser(userInfo);
    }
}
