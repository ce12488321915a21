/*
 * Limits input length and also rejects any inserted text that contains a plain space; the view
 * argument is not used.
 */
package app.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.ui.LoginFormView;

public class NoSpaceLengthFilter extends InputFilter.LengthFilter {
	@SuppressWarnings("unused")
	public NoSpaceLengthFilter(LoginFormView view, int max) {
		super(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if(!TextUtils.isEmpty(source)) {
			for (int index = start; index < end; index++) {
				// One space anywhere rejects the whole inserted chunk, so pasting "a b" inserts
				// nothing rather than "ab".
				if (" ".charAt(0) == source.charAt(index)) return "";
			}
		}
		// Space-free input then goes through the normal max-length truncation.
		return super.filter(source, start, end, dest, dstart, dend);
	}
}
