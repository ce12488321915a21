/*
 * Handles the confirm button of a dialog built by a DialogBuilder; any listener on the builder
 * runs only after the dialog is closed.
 */
package app.legion.ui;

import android.view.View;
import android.widget.CheckBox;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.dialog9.SafeDialog;

public final class ConfirmClickListener implements View.OnClickListener {
    public final DialogBuilder builder;
    public final CheckBox checkBox;
    public final SafeDialog dialog;
    public final int type;

    public ConfirmClickListener(DialogBuilder builder, CheckBox checkBox, SafeDialog dialog, int type) {
        this.builder = builder;
        this.checkBox = checkBox;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // A dialog that asks for the box to be ticked confirms nothing until it is.
        if (builder.checkable && !checkBox.isChecked()) {
            // The click is recorded even when it is rejected.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Closed before the confirm listener runs, so a listener that opens another dialog does
        // not find this one still showing.
        dialog.dismiss();
        if (builder.confirmListener != null) {
            builder.confirmListener.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
