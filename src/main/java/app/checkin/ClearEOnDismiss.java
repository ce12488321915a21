/*
 * Clears the owning dialog's checkInResultDialog reference when that dialog closes, so it no
 * longer points at a closed dialog.
 */
package app.checkin;

import android.content.DialogInterface;

import com.beldetia.user.task.DailyCheckInLMDialog;

	/**
	 * 当对话框被关闭的时候作一次清理工作
	 */
	public class ClearEOnDismiss implements DialogInterface.OnDismissListener {

		private final DailyCheckInLMDialog dialog;

		public ClearEOnDismiss(DailyCheckInLMDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			this.dialog.checkInResultDialog = null;
		}
	}
