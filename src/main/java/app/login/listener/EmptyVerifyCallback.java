/*
 * Implements NextButtonListener for the password-set screen but declares no methods of its own; it
 * only holds the owner.
 */
package app.login.listener;

import app.ui.PhoneLoginView;

import app.login.ui.PasswordSetActivity;

public class EmptyVerifyCallback implements PhoneLoginView.NextButtonListener {

    public final PasswordSetActivity owner;

    public EmptyVerifyCallback(PasswordSetActivity owner) {
        this.owner = owner;
    }
}
