/*
 * On each phone-number edit, records whether the trimmed number is empty, re-runs validation,
 * shows the clear button only for non-empty text on an enabled field, and clears pending
 * validation flags once.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.ui.PhoneLoginView;

import app.util.ViewUtil;

public class InputClearWatcher extends ViewUtil.NoOpTextWatcher {
	public final PhoneLoginView form;

	public InputClearWatcher(PhoneLoginView form) {
		this.form = form;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Whitespace-only input counts as empty, so "   " hides the clear button.
		form.phoneLayoutVisible = TextUtils.isEmpty(form.phoneInput.getText().toString().trim());
		form.updateValidState();
		if(form.phoneInput.isEnabled()) {
			form.clearPhoneButton.setVisibility(form.phoneLayoutVisible ? View.GONE : View.VISIBLE);
		}
		// notifyError is called only when flags were nonzero, so later typing after a reset does
		// not notify again.
		if(form.validationFlags != 0) {
			form.validationFlags = 0;
			form.notifyError();
		}
	}
}
