/*
 * Clear action for the phone login form: when the clear button is visible, it empties the phone
 * and password inputs, refocuses the phone field, resyncs both layout flags, zeroes
 * validationFlags and calls refreshState; every click is then tracked.
 */
package app.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.PhoneLoginView;

public class InputClearClickListener implements View.OnClickListener {
	public final PhoneLoginView form;

	public InputClearClickListener(PhoneLoginView form) {
		this.form = form;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// A hidden clear button makes the click do nothing except the tracking call below.
		if(form.clearPhoneButton.getVisibility() == View.VISIBLE) {
			form.phoneInput.setText("");
			form.passwordInput.setText("");
			form.phoneInput.requestFocus();
			// Set after both setText calls, so any values watchers set while clearing are replaced
			// by the layouts' actual visibility.
			form.phoneLayoutVisible = form.phoneLayout.getVisibility() == View.VISIBLE;
			form.passwordLayoutVisible = form.passwordLayout.getVisibility() == View.VISIBLE;
			form.validationFlags = 0;
			form.refreshState();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
