/*
 * Drives a row of code views from one hidden input that normally holds a single placeholder space.
 * beforeTextChanged records the text before each edit. afterTextChanged then either forwards typed
 * text to the owner and restores the placeholder, or, when the placeholder was deleted, clears the
 * last filled code view and moves the focus styling back to it.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.text3.ViewUtils;
import app.ui.IdentifyingCodeView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PinInputWatcher implements TextWatcher {
	public final IdentifyingCodeView owner;

	/**
	 * Text of the hidden input just before the current edit, compared with currentText to detect a
	 * backspace.
	 */
	public String previousText;
	public String currentText;

	public PinInputWatcher(IdentifyingCodeView view) {
		this.owner = view;
		this.previousText = "";
		this.currentText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {
		LMTextView focusedView;
		int index;
		this.currentText = this.owner.hiddenInput.getText().toString();
		String newText = ViewUtils.trimToken(this.owner.hiddenInput);
		if (!TextUtils.isEmpty(newText)) {
			// Typed text goes to the owner, then the input is reset to " " with the cursor after
			// it, so the next backspace has a space to delete.
			this.owner.setText(newText);
			this.owner.hiddenInput.setText(" ");
			this.owner.hiddenInput.setSelection(1);
		}
		// A deleted placeholder space means backspace: clear the last filled code view.
		if (" ".equals(this.previousText) && "".equals(this.currentText)) {
			// Scanning backward clears only the most recently filled view; break stops after the
			// first one found.
			for (index = this.owner.codeViews.length - 1; index >= 0; --index) {
				focusedView = this.owner.codeViews[index];
				if (!focusedView.getText().toString().trim().equals("")) {
					focusedView.setAppText("");
					if (this.owner.completeListener != null) {
						this.owner.completeListener.onInputCleared();
					}
					focusedView.setBackground(owner.focusedBackground);
					byte[] hintBytes = {85};
					byte[] hintKey = {41, -83};
					int byteIndex = 0;
					int keyIndex = 0;
					while (byteIndex < 1) {
						if (keyIndex >= 2) {
							keyIndex = 0;
						}
						hintBytes[byteIndex] ^= hintKey[keyIndex];
						byteIndex++;
						keyIndex++;
					}
					Charset charset = StandardCharsets.UTF_8;
					focusedView.setAppHint(new String(hintBytes, charset));
					// The guard keeps index + 1 below textCount, so clearing the last view touches
					// no view beyond it.
					if (index < this.owner.textCount - 1) {
						this.owner.codeViews[index + 1].setBackground(owner.unfocusedBackground);
						this.owner.codeViews[index + 1].setAppHint("");
					}
					break;
				}
			}

			// Puts back the placeholder that the backspace removed.
			this.owner.hiddenInput.setText(" ");
			this.owner.hiddenInput.setSelection(1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		this.previousText = this.owner.hiddenInput.getText().toString();
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}
}
