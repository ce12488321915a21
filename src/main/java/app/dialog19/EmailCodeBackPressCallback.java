/*
 * Routes title-bar clicks for the email code screen: the left button behaves exactly like the
 * system back key, and the right button does nothing.
 */
package app.dialog19;

import app.login.EmailCodeActivity2;
import app.ui.TitleBar;

public class EmailCodeBackPressCallback implements TitleBar.TitleClickListener {
    public final EmailCodeActivity2 activity;

    public EmailCodeBackPressCallback(EmailCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
