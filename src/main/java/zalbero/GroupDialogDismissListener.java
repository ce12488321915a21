/*
 * Clears the fragment's dialog reference when the dialog closes, so the null check in
 * GroupActionClickListener allows a new dialog.
 */
package zalbero;

import android.content.DialogInterface;

import com.beldetia.user.fra.GroupFra;

public class GroupDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GroupFra fragment;

    public GroupDialogDismissListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.fragment.securityUtil = null;
    }
}
