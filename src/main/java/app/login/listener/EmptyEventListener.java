/*
 * Holds the phone login screen and implements ResultCallback with an onResult that ignores every
 * code and payload.
 */
package app.login.listener;

import app.media2.ResultCallback;

import app.login.ui.PhoneLoginActivity;

public class EmptyEventListener implements ResultCallback {

    public final PhoneLoginActivity owner;

    public EmptyEventListener(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object payload) {
    }
}
