/*
 * Sends both the left and the right title-bar clicks of the password-set screen to handleBack, so
 * either side acts as back.
 */
package app.login.listener;

import app.ui.TitleBar;

import app.login.ui.PasswordSetActivity;

public class CancelCallback implements TitleBar.TitleClickListener {

    public final PasswordSetActivity owner;

    public CancelCallback(PasswordSetActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        owner.handleBack();
    }

    @Override
    public void onRightClick() {
        owner.handleBack();
    }
}
