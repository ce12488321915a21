/*
 * Handles title bar clicks for EmailCodeActivity: the left button calls the activity's
 * onBackPressed, the same path as the system back key, and the right button does nothing.
 */
package app.login.listener;

import app.login.EmailCodeActivity;
import app.ui.TitleBar;

public class CodeBackPressCallback implements TitleBar.TitleClickListener {
    public final EmailCodeActivity activity;

    public CodeBackPressCallback(EmailCodeActivity emailCodeActivity) {
        this.activity = emailCodeActivity;
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onRightClick() {
    }
}
