/*
 * Handles a click on the date dialog's cancel control: it closes the owner's main dialog and then
 * reports the click to the analytics auto-tracker.
 */
package app.chat.join;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener implements View.OnClickListener {

    public final DatePickerDialog2 owner;

    public CancelClickListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // There is no null check here, so owner.dialog must still be set, and
        // DialogDismissListener clears it once the dialog closes.
        this.owner.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
