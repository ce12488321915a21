/*
 * Connects an EmailAccountActivity's title bar clicks: the left button calls the activity's
 * onBackPressed, as the system back key would, while the right button is ignored.
 */
package app.login.listener;

import app.login.EmailAccountActivity;
import app.ui.TitleBar;

public class AccountBackPressCallback implements TitleBar.TitleClickListener {
    public final EmailAccountActivity activity;

    public AccountBackPressCallback(EmailAccountActivity emailAccountActivity) {
        this.activity = emailAccountActivity;
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onRightClick() {
    }
}
