/*
 * Implements PasswordToggleListener for the password-set screen but declares no methods; it only
 * holds the owner.
 */
package app.login.listener;

import app.ui.PhoneLoginView;

import app.login.ui.PasswordSetActivity;

public class EmptyCodeCallback implements PhoneLoginView.PasswordToggleListener {

    public final PasswordSetActivity owner;

    public EmptyCodeCallback(PasswordSetActivity owner) {
        this.owner = owner;
    }
}
