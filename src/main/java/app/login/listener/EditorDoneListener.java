/*
 * Hides the keyboard when the editor reports done or enter, and consumes that event so the default
 * editor handling does not run.
 */
package app.login.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import app.login.ui.ProfileSetupActivity;

public class EditorDoneListener implements TextView.OnEditorActionListener {

    public final ProfileSetupActivity owner;

    public EditorDoneListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE, 66 is KeyEvent.KEYCODE_ENTER
        if (event != null && (actionId == 6 || event.getKeyCode() == 66)) {
            owner.hideKeyboard();
            return true;
        }
        return false;
    }
}
