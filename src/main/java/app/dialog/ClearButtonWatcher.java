/*
 * Keeps the account field's clear action and error state in step with typing: each text change
 * records whether the trimmed account text is empty, revalidates the form, and clears any pending
 * error.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.ui.LoginFormView;

import app.util.BackgroundHelper;

public class ClearButtonWatcher extends BackgroundHelper.SimpleTextWatcher {
	public final LoginFormView form;

	public ClearButtonWatcher(LoginFormView form) {
		this.form = form;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Whitespace-only text counts as empty, so "  " trims to "" and sets emailVisible to true.
		form.emailVisible = TextUtils.isEmpty(form.accountInput.getText().toString().trim());
		form.validateAccount();
		if(form.accountInput.isEnabled()) {
			// The clear action changes only while the input is enabled, so a locked account field
			// keeps its current visibility.
			form.accountAction.setVisibility(form.emailVisible ? View.GONE : View.VISIBLE);
		}
		// The zero check means showError runs only on the first change after an error was flagged,
		// not on every keystroke.
		if(form.errorFlags != 0) {
			form.errorFlags = 0;
			form.showError();
		}
	}
}
