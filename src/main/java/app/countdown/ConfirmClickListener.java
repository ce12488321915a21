/*
 * Confirms an OptionDialog: it reports the check view's selected state to the dialog's option
 * listener, with true as the second argument, and then dismisses the dialog, so the listener runs
 * while the dialog is still showing.
 */
package app.countdown;

import android.view.View;

import app.chat.listener.ConfirmDialogCallback;
import app.widget.ShapeImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final OptionDialog dialog;
    public final ShapeImageView checkView;

    public ConfirmClickListener(OptionDialog optionDialog, ShapeImageView checkBox) {
        this.dialog = optionDialog;
        this.checkView = checkBox;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener is cast to ConfirmDialogCallback without a null check, so the dialog must
        // have one set.
        OptionDialog.OnOptionListener optionListener = dialog.optionListener;
        ((ConfirmDialogCallback) optionListener).onOptionSelected(checkView.isSelected(), true);
        dialog.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
