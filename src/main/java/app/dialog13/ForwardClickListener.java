/*
 * Click listener that passes its InputDialog, together with that dialog's context field, to
 * InputDialog.hideKeyboard, then reports the click to analytics.
 */
package app.dialog13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ForwardClickListener implements View.OnClickListener{
    public final InputDialog dialog;

    public ForwardClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        InputDialog.hideKeyboard(dialog, dialog.context);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
