/*
 * Sets host.datePicker back to null when the picker closes, so the next tap in
 * DateClickListener builds a new dialog.
 */
package app.poster.edit;

import android.content.DialogInterface;

import app.room.callbacks.ProfileEditActivity;

public class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileEditActivity host;

    public DatePickerDismissListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.host.datePicker = null;
    }
}
