package app.ui.listeners2;

import app.follow5.UserListAdapter;
import app.home2.SelectMemberActivity;

// The member list's follow listener: it lets a follow change reach the select-member page's list.
public class MemberFollowListener implements UserListAdapter.FollowListener {
    public final SelectMemberActivity activity;

    public MemberFollowListener(SelectMemberActivity activity) {
        this.activity = activity;
    }
}
