/*
 * Title-bar listener for the email login screen. The left button behaves like the system back
 * press on that activity, and the right button has no action.
 */
package app.dialog19;

import app.login.EmailLoginActivity;
import app.ui.TitleBar;

public class BackPressCallbackD implements TitleBar.TitleClickListener {
    public final EmailLoginActivity activity;

    public BackPressCallbackD(EmailLoginActivity emailLoginActivity) {
        this.activity = emailLoginActivity;
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onRightClick() {
    }
}
