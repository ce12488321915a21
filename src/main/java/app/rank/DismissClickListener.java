/*
 * Closes the dialog on click and then reports the click to Sensors tracking.
 */
package app.rank;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.pk.ui.PkDialog;

public class DismissClickListener implements View.OnClickListener {
	public final PkDialog dialog;

	public DismissClickListener(PkDialog dialog) {
		this.dialog = dialog;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// Tracking runs after dismiss, so the click is still recorded once the dialog is gone.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
