/*
 * Title-bar listener for the email code screen. A left-button tap runs the screen's back press,
 * and a right-button tap does nothing.
 */
package app.dialog19;

import app.login.EmailCodeActivity;
import app.ui.TitleBar;

public class BackPressCallbackC implements TitleBar.TitleClickListener {
    public final EmailCodeActivity activity;

    public BackPressCallbackC(EmailCodeActivity emailCodeActivity) {
        this.activity = emailCodeActivity;
    }

    @Override
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
