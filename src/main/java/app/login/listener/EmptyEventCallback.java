/*
 * Holds the phone bind screen and implements ResultCallback with an onResult that ignores every
 * code and payload.
 */
package app.login.listener;

import app.media2.ResultCallback;

import app.login.ui.SnsPhoneBindActivity;

public class EmptyEventCallback implements ResultCallback {

    public final SnsPhoneBindActivity owner;

    public EmptyEventCallback(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object payload) {
    }
}
