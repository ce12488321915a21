/*
 * Holds a ChatNavigator as the report dialog's action listener and declares no methods of its own.
 */
package app.chat.listener;

import app.letter.ui.ReportDialogFragment;
import app.ui13.ChatNavigator;

public class ReportResultListener implements ReportDialogFragment.ActionListener {
    public final ChatNavigator owner;

    public ReportResultListener(ChatNavigator chatNavigator) {
        this.owner = chatNavigator;
    }

}
