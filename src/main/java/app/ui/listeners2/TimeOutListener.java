/*
 * Forwards the subscription guide dialog's time-out callback to the AnchorProfileActivity, which
 * then shows its subscription dialog.
 */
package app.ui.listeners2;

import com.beldetia.anchor.subscription.dialog.SubscriptionGuideTimeOutDialog;

import app.home2.AnchorProfileActivity;

public class TimeOutListener implements SubscriptionGuideTimeOutDialog.TimeOutCallback {

	public final AnchorProfileActivity dialog;

	public TimeOutListener(AnchorProfileActivity dialogInterface) {
		this.dialog = dialogInterface;
	}

	@Override
	public void onTimeOut() {
		dialog.showSubscriptionDialog();
	}
}
