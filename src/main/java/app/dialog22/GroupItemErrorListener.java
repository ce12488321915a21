/*
 * Reports a user action for the dialog's source each time an item action fires; the action byte,
 * object and count are ignored.
 */
package app.dialog22;

import app.session.UserManager;
import homepage.cards.ItemActionListener;
import app.chat.util.ChatUtils;

public class GroupItemErrorListener implements ItemActionListener {
    public final LetterGroupDialog dialog;

    public GroupItemErrorListener(LetterGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAction(byte action, Object obj, int n) {
        LetterGroupDialog dialog1 = dialog;
        // The same report as a tap, but with action code 11 instead of 12.
        ChatUtils.reportUserAction(dialog1.sourceId, UserManager.instance.getToken(), dialog1.sourceType, 11, 2, 0, 0);
    }
}
