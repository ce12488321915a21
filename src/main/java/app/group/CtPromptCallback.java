/*
 * Submits the GroupEditActivity form when the second confirm dialog that PromptCallback opens is
 * accepted, using the current user id, selected badge and input texts.
 */
package app.group;

import app.chat8.GroupEditActivity;
import app.dialog22.TwoButtonDialog;

public class CtPromptCallback implements TwoButtonDialog.ConfirmListener {
    public final GroupEditActivity owner;

    public CtPromptCallback(GroupEditActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onConfirm() {
        GroupEditActivity.submitGroup(owner, owner.userId, owner.selectedBadge,
                owner.nameInput.getText().toString(), owner.descInput.getText().toString());
    }
}
