/*
 * Confirm button handler: forwards the click to the dialog's pkManager when one is set, and leaves
 * the dialog open.
 */
package app.rank;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.pk.ui.PkDialog;

public class ConfirmClickListener implements View.OnClickListener {
	public final PkDialog dialog;

	public ConfirmClickListener(PkDialog dialog) {
		this.dialog = dialog;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (this.dialog.pkManager != null) {
			this.dialog.pkManager.onConfirm();
		}
		// Tracking runs even when pkManager is null and the click otherwise does nothing.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
