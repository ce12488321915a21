/*
 * Clears the activity's guideDialog reference when the guide dialog is cancelled.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import app.home2.AnchorProfileActivity;

public class CancelListener implements DialogInterface.OnCancelListener {

	public final AnchorProfileActivity dialog;

	public CancelListener(AnchorProfileActivity dialogInterface) {
		this.dialog = dialogInterface;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// this. is required because the parameter named dialog shadows the field; the field holds
		// the activity, not the dialog.
		this.dialog.guideDialog = null;
	}
}
