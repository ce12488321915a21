/*
 * When the confirmation popup closes, the owner's popup reference is cleared, so the next confirm
 * click builds a new popup.
 */
package app.chat.join;

import android.content.DialogInterface;

public class PickerDismissListener implements DialogInterface.OnDismissListener {

    public final DatePickerDialog2 owner;

    public PickerDismissListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.pickerDialog = null;
    }

}
