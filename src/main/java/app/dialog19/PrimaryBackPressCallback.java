/*
 * Title-bar listener for the email login screen. A left click runs the screen's back press, and a
 * right click is ignored.
 */
package app.dialog19;

import app.login.LoginEmailActivity;
import app.ui.TitleBar;

public class PrimaryBackPressCallback implements TitleBar.TitleClickListener {
    public final LoginEmailActivity activity;

    public PrimaryBackPressCallback(LoginEmailActivity loginEmailActivity) {
        this.activity = loginEmailActivity;
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onRightClick() {
    }
}
