/*
 * Blocks any insertion that contains a space and otherwise applies the length cap passed as max,
 * so text is kept only if it is space-free and within max characters.
 */
package app.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.ui.PhoneLoginView;

// Length filter that rejects any input containing a space.
public class NoSpaceFilter extends InputFilter.LengthFilter {
	public NoSpaceFilter(PhoneLoginView context, int max) {
		super(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if(!TextUtils.isEmpty(source)) {
			for (int i = start; i < end; i++) {
				char ch = " ".charAt(0);
				if (ch == source.charAt(i)) {
					// Returning "" drops the whole inserted range, not just the space: pasting "ab
					// c" inserts nothing.
					return "";
				}
			}
		}
		return super.filter(source, start, end, dest, dstart, dend);
	}
}
