/*
 * Title-bar listener for the phone login screen. A left click runs the screen's back press, and a
 * right click is ignored.
 */
package app.dialog19;

import app.login.PhoneLoginActivity;
import app.ui.TitleBar;

public class TertiaryBackPressCallback implements TitleBar.TitleClickListener {
    public final PhoneLoginActivity activity;

    public TertiaryBackPressCallback(PhoneLoginActivity phoneLoginActivity) {
        this.activity = phoneLoginActivity;
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override // app.ui.TitleBar.TitleClickListener
    public void onRightClick() {
    }
}
