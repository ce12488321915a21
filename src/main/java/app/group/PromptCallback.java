/*
 * Confirm handler for a GroupEditActivity dialog. When pendingCount is above zero, it opens a
 * second confirm dialog titled with the given message, and CtPromptCallback then submits.
 * Otherwise it submits the form at once.
 */
package app.group;

import android.text.TextUtils;

import app.chat8.GroupEditActivity;
import app.dialog22.TwoButtonDialog;

public class PromptCallback implements TwoButtonDialog.ConfirmListener {
    public final GroupEditActivity owner;
    public final String message;

    public PromptCallback(GroupEditActivity activity, String message) {
        this.owner = activity;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        if (owner.requestCount > 0) {
            String str = message;
            GroupEditActivity activity = owner;
            TwoButtonDialog dialog = new TwoButtonDialog(activity);
            dialog.listener = new CtPromptCallback(activity);
            dialog.show();
            // The title is set after show, only if the dialog's titleView exists, and an empty
            // message leaves the dialog's default title.
            if (dialog.titleView != null && !TextUtils.isEmpty(str)) {
                dialog.titleView.setText(str);
            }
        } else {
            // Name and description are read from the inputs at confirm time, so edits made while
            // the dialog was open are submitted.
            GroupEditActivity.submitGroup(owner, owner.userId, owner.selectedBadge,
                    owner.nameInput.getText().toString(), owner.descInput.getText().toString());
        }
    }
}
