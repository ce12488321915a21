/*
 * Click handler that closes an InputDialog. It hides the soft keyboard, tells the owner of the
 * dialog's callback that the input dialog closed, dismisses the dialog, and then reports the click
 * to the analytics tracker.
 */
package app.dialog13;

import android.view.View;

import app.live.chat2.ChatPanelBinder;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener implements View.OnClickListener{
    public final InputDialog dialog;

    public CancelClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        InputDialog.hideKeyboard(dialog,dialog.context);
        // Precondition: a non-null callback must be a ChatPanelBinder, because it is cast without
        // a type check.
        if (dialog.callback != null) {
            ((ChatPanelBinder) dialog.callback).owner.onInputDialogClosed();
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
