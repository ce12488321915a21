/*
 * Dismiss listener for a dialog on the detail screen; its onDismiss is empty, so dismissing that
 * dialog triggers nothing here.
 */
package app.dynamic.ui;

import android.content.DialogInterface;

import app.dynamic.DynamicDetailActivity;

public class FragmentDismissListener implements DialogInterface.OnDismissListener {
    public final DynamicDetailActivity owner;

    public FragmentDismissListener(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface arg) {
    }
}
