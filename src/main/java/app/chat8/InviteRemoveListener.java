/*
 * Links the invite image adapter back to its activity. The remove click handler reaches the
 * selected users and the count refresh through this reference.
 */
package app.chat8;

public class InviteRemoveListener implements GroupInviteActivity.InviteImgListAdapter.SelectListener {
    public final GroupInviteActivity activity;

    public InviteRemoveListener(GroupInviteActivity groupInviteActivity) {
        this.activity = groupInviteActivity;
    }
}
