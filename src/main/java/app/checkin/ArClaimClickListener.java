/*
 * Handles the claim click on the AR check-in dialog. It turns off the host window's animations and
 * shows the header and footer views. It then sends a check-in request through the CheckInManager
 * singleton with a callback bound to this dialog.
 */
package app.checkin;

import android.view.View;

import app.checkin.task.CheckInManager;

import com.beldetia.user.task.ArCheckInCallback;
import com.beldetia.user.task.DailyCheckInLMDialogForAR;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.WindowHelper;

public class ArClaimClickListener implements View.OnClickListener {

	private final DailyCheckInLMDialogForAR dialog;

	public ArClaimClickListener(DailyCheckInLMDialogForAR dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Host host = this.dialog.getHost();

		if (host != null) {
			((WindowHelper) host).setWindowAnimations(0);
		}
		// Both views are made visible only when both exist; if either is null, neither changes.
		if (this.dialog.headerView != null) {
			if (this.dialog.footerView != null) {
				this.dialog.footerView.setVisibility(View.VISIBLE);
				this.dialog.headerView.setVisibility(View.VISIBLE);
			}
		}

		int mode = CheckInManager.DEFAULT_MODE;
		final DailyCheckInLMDialogForAR dialog = this.dialog;
		CheckInManager.Holder.INSTANCE.requestCheckIn(new ArCheckInCallback(dialog));
	}
}
