package app.live.ui2;

import com.app.paidmessage.OpenReceiveMessageDialog;

import app.follow2.PrivacySettingsActivity;

/**
 * What the "open paid messages" dialog needs when its open button is tapped: the settings screen,
 * the amount chosen for it, whether the option is on, and the dialog itself.
 */
public class ReceiveMessageCallback implements OpenReceiveMessageDialog.ReceiveMessageCallback {
    public final PrivacySettingsActivity activity;
    public final String uid;
    public final boolean enable;
    public final OpenReceiveMessageDialog dialog;

    public ReceiveMessageCallback(PrivacySettingsActivity activity, String uid, boolean enable, OpenReceiveMessageDialog dialog) {
        this.activity = activity;
        this.uid = uid;
        this.enable = enable;
        this.dialog = dialog;
    }
}
