/*
 * Closes the AR check-in dialog it was built with when the view is clicked.
 */
package app.checkin;

import android.view.View;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

	public class DismissClickListener implements View.OnClickListener {
		private final DailyCheckInLMDialogForAR dialog;

		public DismissClickListener(DailyCheckInLMDialogForAR dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
		}
	}
