/*
 * Sends both the left and the right title-bar clicks of the phone login screen to the same
 * handleBackNavigation call, so either side acts as back.
 */
package app.login.listener;

import app.ui.TitleBar;

import app.login.ui.PhoneLoginActivity;

public class RetryCallback implements TitleBar.TitleClickListener {

    public final PhoneLoginActivity owner;

    public RetryCallback(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        owner.resume();
    }

    @Override
    public void onRightClick() {
        owner.resume();
    }
}
