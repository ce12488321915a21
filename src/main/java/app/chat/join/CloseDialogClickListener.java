/*
 * Handles the confirmation popup's cancel button: it closes only the popup, leaves the main date
 * dialog open so the user can pick again, and then reports the click.
 */
package app.chat.join;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseDialogClickListener implements View.OnClickListener {

    public final DatePickerDialog2 owner;

    public CloseDialogClickListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The popup field can already be null, because PickerDismissListener clears it when the
        // popup closes.
        if (this.owner.pickerDialog != null) {
            this.owner.pickerDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
