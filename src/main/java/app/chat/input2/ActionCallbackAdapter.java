/*
 * Adapts the session list's overlay callbacks to the whisper dialog: the primary action refreshes
 * the dialog's whisper page and the secondary action refreshes its greet page.
 */
package app.chat.input2;

import app.chat3.SessionListManager;

import chat.input.WhisperMainDialog;

public class ActionCallbackAdapter implements SessionListManager.OverlayView {

    public final WhisperMainDialog roomController;

    public ActionCallbackAdapter(WhisperMainDialog dialog) {
        roomController = dialog;
    }

    @Override
    public void onPrimaryAction() {
        roomController.refreshWhisperPage();
    }

    @Override
    public void onSecondaryAction() {
        roomController.refreshGreetPage();
    }
}
