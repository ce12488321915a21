/*
 * Reports a dialog's outcome: whether it was confirmed and the state of its checkbox.
 */
package app.checkin;

import android.content.DialogInterface;

public interface OnConfirmListener {
	void onConfirm(DialogInterface dialog, boolean isConfirmed, boolean isCheckboxChecked);
}
