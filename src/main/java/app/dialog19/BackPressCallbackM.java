/*
 * Title bar handler for the second email code screen. The left action runs the activity's back
 * handling, and the right one does nothing.
 */
package app.dialog19;

import app.login.EmailCodeActivity2;
import app.ui.TitleBar;

public class BackPressCallbackM implements TitleBar.TitleClickListener {
    public final EmailCodeActivity2 activity;

    public BackPressCallbackM(EmailCodeActivity2 activity) {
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
