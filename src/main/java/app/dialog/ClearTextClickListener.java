/*
 * Handles clicks on the account clear action: when that action is showing, it empties both fields,
 * refocuses the account input, re-reads the visibility flags from the layouts, and refreshes
 * validation; every click is then reported to analytics.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginFormView;

public class ClearTextClickListener implements View.OnClickListener {
	public final LoginFormView form;

	public ClearTextClickListener(LoginFormView form) {
		this.form = form;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// A hidden action makes the click do nothing except the tracking call below.
		if(form.accountAction.getVisibility() == View.VISIBLE) {
			form.accountInput.setAppText("");
			form.passwordInput.setText("");
			form.accountInput.requestFocus();
			// Assigned after both setText calls, so any value a text watcher set while the fields
			// were cleared is replaced by the layouts' actual visibility.
			form.emailVisible = form.emailLayout.getVisibility() == View.VISIBLE;
			form.passwordVisible = form.passwordLayout.getVisibility() == View.VISIBLE;
			form.errorFlags = 0;
			form.refreshValidation();
		}
		// Sits outside the if, so each click is tracked whether or not anything was cleared.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
