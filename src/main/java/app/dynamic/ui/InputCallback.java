/*
 * Reacts to the comment input dialog on the detail screen. A mention trigger opens the user
 * selector with request code 513 and removes the character just typed. A reset clears atPending,
 * and a text deletion reaches the input view only while atPending is false.
 */
package app.dynamic.ui;

import app.dynamic.DynamicDetailActivity;

import app.widget.InputDialog;

import app.util.ActivityLauncher;
import app.navigation.SessionManager;

public class InputCallback implements InputDialog.InputDialogListener {
    public final DynamicDetailActivity owner;

    public InputCallback(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onMentionTriggered(String text) {
        ((ActivityLauncher) SessionManager.getInstance().session).openUserSelector(this.owner, 513);
        // removes the character that triggered the mention
        this.owner.inputView.getText().delete(this.owner.inputView.getSelectionEnd() - 1, this.owner.inputView.getSelectionEnd());
    }

    @Override
    public void onMentionReset() {
        this.owner.atPending = false;
    }

    @Override
    public void onTextDelete(int position) {
        if (!this.owner.atPending) {
            this.owner.inputView.getText().delete(position, position);
        }
    }
}
