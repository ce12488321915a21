/*
 * Drops the owning dialog's signInResultDialog reference once that result dialog is dismissed, so
 * the owner no longer points at a closed dialog.
 */
package app.checkin;

import android.content.DialogInterface;

import com.beldetia.user.task.DailyCheckInLMDialog;

public class ClearJOnDismiss implements DialogInterface.OnDismissListener {

	private final DailyCheckInLMDialog dialog;

	public ClearJOnDismiss(DailyCheckInLMDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.signInResultDialog = null;
	}
}
