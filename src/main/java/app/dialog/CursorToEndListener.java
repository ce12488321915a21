/*
 * Each touch on the owner's hidden input moves that input's cursor to the end of its current text.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.ui.IdentifyingCodeView;

// Keeps the cursor of the hidden input at the end whenever it is touched.
public class CursorToEndListener implements View.OnTouchListener {
	public final IdentifyingCodeView owner;

	public CursorToEndListener(IdentifyingCodeView view) {
		this.owner = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String text = this.owner.hiddenInput.getText().toString();
		this.owner.hiddenInput.setSelection(text.length());
		// Returning false leaves the event unconsumed, so the view still handles the touch as
		// usual.
		return false;
	}
}
