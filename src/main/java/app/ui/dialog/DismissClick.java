/*
 * Close-button listener for OptionDialog. It dismisses the dialog and only null-checks the
 * callback without calling anything on it, so closing never reaches t_2.a or AppRouter.
 */
package app.ui.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DismissClick implements View.OnClickListener {

    public final OptionDialog dialog;

    public DismissClick(OptionDialog dialog) {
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
        // The click is tracked whether or not a callback is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
