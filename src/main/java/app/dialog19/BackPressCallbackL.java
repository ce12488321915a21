/*
 * Title bar handler for the second phone login screen. The left action delegates to the activity's
 * back handling, and the right one is ignored.
 */
package app.dialog19;

import app.login.PhoneLoginActivity2;
import app.ui.TitleBar;

public class BackPressCallbackL implements TitleBar.TitleClickListener {
    public final PhoneLoginActivity2 activity;

    public BackPressCallbackL(PhoneLoginActivity2 activity) {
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
