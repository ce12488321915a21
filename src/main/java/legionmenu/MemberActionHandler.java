package legionmenu;

import app.live.dialog.LegionMembersActivity;

import legionmodels.LegionMemberItem;

/** The actions of one member row's bottom sheet; each closes the sheet once sent. */
public class MemberActionHandler {
    public final LegionMembersActivity activity;
    public final LegionMemberItem member;
    public final int position;

    public MemberActionHandler(LegionMembersActivity activity, LegionMemberItem member, int position) {
        this.activity = activity;
        this.member = member;
        this.position = position;
    }

    public void promote() {
        activity.viewModel.promoteMember(member.uid);
        dismiss();
    }

    public void demote() {
        activity.viewModel.demoteMember(member.uid);
        dismiss();
    }

    public void remove() {
        activity.viewModel.removeMember(member.uid);
        dismiss();
    }

    private void dismiss() {
        if (activity.actionDialog != null) {
            activity.actionDialog.dismiss();
            activity.actionDialog = null;
        }
    }
}
