/*
 * A countdown listener for the AR dialog that ignores ticks. On finish it cancels the dialog's
 * countdown and, when a presenter is set, tells the presenter the countdown has finished.
 */
package app.checkin;

import app.util.CountdownTimer;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class CancelClickListener2 implements CountdownTimer.TickListener {

	private final DailyCheckInLMDialogForAR dialog;

	public CancelClickListener2(DailyCheckInLMDialogForAR dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		String[] mDays = DailyCheckInLMDialogForAR.dayLabels;
		this.dialog.cancelCountDown();
		if (this.dialog.presenter != null) {
			this.dialog.presenter.onFinished();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
