/*
 * Title bar handler for the email account screen. The left title action runs the activity's normal
 * back handling, and the right action does nothing.
 */
package app.dialog19;

import app.login.EmailAccountActivity;
import app.ui.TitleBar;

public class BackPressCallbackD2 implements TitleBar.TitleClickListener {
    public final EmailAccountActivity activity;

    public BackPressCallbackD2(EmailAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
