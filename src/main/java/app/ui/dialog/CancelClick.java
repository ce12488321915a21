/*
 * Cancel-button listener for OptionDialog that acts exactly like the close button: it dismisses
 * the dialog, only null-checks the callback, and neither passes anything to t_2.a nor routes
 * anywhere.
 */
package app.ui.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class CancelClick implements View.OnClickListener {

    public final OptionDialog dialog;

    public CancelClick(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        OptionDialog.Callback2 callback = dialog.callback;
        if (callback != null) {
            Objects.requireNonNull(callback);
        }

        // Tracking runs after dismissal on every path.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
