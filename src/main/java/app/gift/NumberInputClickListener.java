/*
 * Confirms a numeric input dialog. The click reads the dialog's text field, parses it as an
 * integer and passes it to the gift panel's selectGrade inside a ResponseStatus. It then dismisses
 * the dialog and reports the click to the analytics auto-tracker.
 */
package app.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.data.ResponseStatus;
import app.live.callback3.GiftPanelListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NumberInputClickListener implements View.OnClickListener {

    public final InputDialogFragment dialog;

    public NumberInputClickListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        InputDialogFragment dlgInstance = this.dialog;
        InputDialogFragment.InputListener listener = dlgInstance.listener;
        if (listener != null) {
            // Stays 0 when the field or its text is null, when the trimmed string is empty, or
            // when parsing fails, such as "12a" or a value past Integer.MAX_VALUE; a failure is
            // only printed. Input " 12 " trims to 12.
            int number = 0;
            EditText editText = dlgInstance.editText;
            if (editText != null) {
                Editable editable = editText.getText();
                if (editable != null) {
                    String numText = editable.toString().trim();
                    if (!TextUtils.isEmpty(numText)) {
                        try {
                            number = Integer.parseInt(numText);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            ((GiftPanelListener) listener).panel.selectGrade(new ResponseStatus(number, ""));
        }
        // Dismissal runs even with no listener, so the dialog can close without selecting
        // anything.
        dlgInstance.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
