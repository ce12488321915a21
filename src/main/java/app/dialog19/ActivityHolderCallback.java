/*
 * Holds the password-setup screen as the login form's password-toggle listener; it declares no
 * callbacks of its own.
 */
package app.dialog19;

import app.login.SetPasswordActivity;
import app.ui.LoginFormView;

public class ActivityHolderCallback implements LoginFormView.TogglePwdListener {
    public final SetPasswordActivity activity;

    public ActivityHolderCallback(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }
}
