/*
 * Clears the AR dialog's activeDialog field when the watched dialog closes, so the AR dialog stops
 * holding it.
 */
package app.checkin;

import android.content.DialogInterface;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class ArClearOnDismissListener implements DialogInterface.OnDismissListener {

	private final DailyCheckInLMDialogForAR dialog;

	public ArClearOnDismissListener(DailyCheckInLMDialogForAR dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.resultDialog = null;
	}
}
