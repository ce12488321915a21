package login;

import app.login.listener.EmptyCodeCallback;
import app.login.ui.PasswordSetActivity;

/**
 * The password page's listener of its show-password toggle; the toggle's report reads the page
 * through it.
 */
public class PasswordToggleControl extends EmptyCodeCallback {

    public PasswordToggleControl(PasswordSetActivity owner) {
        super(owner);
    }
}
