/*
 * Receive-message callback that holds the privacy settings activity together with a text, an
 * enabled flag and an OpenReceiveMessageDialog; the class shown declares no methods of its own.
 */
package app.live.ui2;

import com.app.paidmessage.OpenReceiveMessageDialog;

import app.follow2.PrivacySettingsActivity;

public final class ReceiveLetterListener implements OpenReceiveMessageDialog.ReceiveMessageCallback {
    public final PrivacySettingsActivity owner;
    public final String text;
    public final boolean enabled;
    public final OpenReceiveMessageDialog dialog;

    public ReceiveLetterListener(PrivacySettingsActivity privacySettingsActivity, String text, boolean enabled, OpenReceiveMessageDialog dialog) {
        this.owner = privacySettingsActivity;
        this.text = text;
        this.enabled = enabled;
        this.dialog = dialog;
    }
}
