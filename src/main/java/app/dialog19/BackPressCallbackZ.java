/*
 * Title bar handler for the third phone login screen. The left action runs the activity's back
 * handling, and the right one does nothing.
 */
package app.dialog19;

import app.login.PhoneLoginActivity3;
import app.ui.TitleBar;

public class BackPressCallbackZ implements TitleBar.TitleClickListener {
    public final PhoneLoginActivity3 activity;

    public BackPressCallbackZ(PhoneLoginActivity3 activity) {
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
