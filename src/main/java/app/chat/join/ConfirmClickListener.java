/*
 * Handles the confirmation popup's confirm button: it closes the popup and the main dialog, then
 * passes the date to the owner's listener as a formatted string.
 */
package app.chat.join;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {

    public final DatePickerDialog2 owner;

    public ConfirmClickListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each reference is checked for null because the dismiss listeners clear these fields as
        // soon as a dialog closes.
        if (this.owner.pickerDialog != null) {
            this.owner.pickerDialog.dismiss();
        }
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }
        if (this.owner.listener != null) {
            // The owner builds the string from its stored year, month and day fields.
            this.owner.listener.onDateSelected(this.owner.formattedDate());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
