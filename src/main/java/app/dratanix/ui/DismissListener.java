/*
 * Clears the host's itemListener once the dialog this listener is attached to is dismissed.
 */
package app.dratanix.ui;

import android.content.DialogInterface;

import app.bag.TaskListActivity;

public class DismissListener implements DialogInterface.OnDismissListener {
	public final TaskListActivity host;

	public DismissListener(TaskListActivity host) {
		this.host = host;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		host.itemListener = null;
	}
}
