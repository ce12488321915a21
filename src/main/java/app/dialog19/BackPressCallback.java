/*
 * Routes title-bar clicks for the phone verify screen: the left button behaves exactly like the
 * system back key, and the right button does nothing.
 */
package app.dialog19;

import app.login.PhoneVerifyActivity;
import app.ui.TitleBar;

public class BackPressCallback implements TitleBar.TitleClickListener {
    public final PhoneVerifyActivity activity;
    
    public BackPressCallback(PhoneVerifyActivity ma) {
        this.activity = ma;
    }

    @Override
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
