/*
 * Title-bar listener for the password-setup screen. The left button triggers the screen's back
 * press, and the right button does nothing when tapped.
 */
package app.dialog19;

import app.login.SetPasswordActivity;
import app.ui.TitleBar;

public class SecondaryBackPressCallback implements TitleBar.TitleClickListener {
    public final SetPasswordActivity activity;

    public SecondaryBackPressCallback(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onRightClick() {
    }
}
