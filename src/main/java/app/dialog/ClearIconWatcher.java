/*
 * Does for the password field what the account watcher does: each text change records whether the
 * trimmed password is empty, revalidates, toggles the show-password check, and drops any pending
 * error flags.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.ui.LoginFormView;

import app.util.BackgroundHelper;

public class ClearIconWatcher extends BackgroundHelper.SimpleTextWatcher {
	public final LoginFormView form;

	public ClearIconWatcher(LoginFormView form) {
		this.form = form;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		form.passwordVisible = TextUtils.isEmpty(form.passwordInput.getText().toString().trim());
		form.validateAccount();
		// INVISIBLE rather than GONE keeps the check's space in the layout, so the row does not
		// shift while the password is empty.
		form.showPwdCheck.setVisibility(form.passwordVisible ? View.INVISIBLE : View.VISIBLE);
		// showError runs only on the first change after error flags were set.
		if(form.errorFlags != 0) {
			form.errorFlags = 0;
			form.showError();
		}
	}
}
