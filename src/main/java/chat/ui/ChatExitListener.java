/*
 * Dialog callback that, when a result arrives, closes the owning handler's settings fragment with
 * both flags false.
 */
package chat.ui;

import support.DatePickerHolder;

public class ChatExitListener implements DatePickerHolder.DialogCallback {
    public final SettingsFragment.ExitHandler owner;

    public ChatExitListener(SettingsFragment.ExitHandler handler) {
        owner = handler;
    }

    @Override
    public void onDialogResult() {
        owner.settingsFragment.close(false, false);
    }
}
