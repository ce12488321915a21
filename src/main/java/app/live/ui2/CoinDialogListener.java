/*
 * Registers the privacy settings activity as the coin-change callback of the paid-message dialog,
 * storing it as host; it declares no methods.
 */
package app.live.ui2;

import com.app.paidmessage.ChangePaidMessageCoinDialog;

import app.follow2.PrivacySettingsActivity;

public class CoinDialogListener implements ChangePaidMessageCoinDialog.ChangeCoinCallback {
    public final PrivacySettingsActivity host;

    public CoinDialogListener(PrivacySettingsActivity self) {
        host = self;
    }
}
