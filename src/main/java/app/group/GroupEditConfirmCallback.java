package app.group;

import app.chat8.GroupEditActivity;
import app.dialog22.TwoButtonDialog;

/** The confirm button of the group edit dialog: submits the group with the entered name and intro. */
public class GroupEditConfirmCallback implements TwoButtonDialog.ConfirmListener {
    public final GroupEditActivity activity;
    public final String message;

    public GroupEditConfirmCallback(GroupEditActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        GroupEditActivity.submitGroup(activity, activity.userId, activity.selectedBadge,
                activity.nameInput.getText().toString(), activity.descInput.getText().toString());
    }
}
