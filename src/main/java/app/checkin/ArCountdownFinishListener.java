/*
 * Ends the AR check-in dialog's countdown: the AR layout shows no running clock, so ticks change
 * nothing; finish cancels the countdown and notifies the presenter.
 */
package app.checkin;

import app.util.CountdownTimer;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

public class ArCountdownFinishListener implements CountdownTimer.TickListener {

	private final DailyCheckInLMDialogForAR dialog;

	public ArCountdownFinishListener(DailyCheckInLMDialogForAR dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		this.dialog.cancelCountDown();
		if (this.dialog.presenter != null) {
			this.dialog.presenter.onFinished();
		}
	}
}
