/*
 * Closes the input dialog on click and then passes the click on to the analytics auto-tracker.
 */
package app.live.callback3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.gift.InputDialogFragment;

public class CancelClickListener2 implements View.OnClickListener
{
    public final InputDialogFragment dialog;

    public CancelClickListener2(final InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // The dialog is dismissed before the click is tracked.
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
