/*
 * Flips the selected state of the OptionDialog's selectView. ConfirmClick later reads that state
 * to decide whether to call t_2.a before routing.
 */
package app.ui.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleSelectClick implements View.OnClickListener {

    public final OptionDialog dialog;

    public ToggleSelectClick(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (dialog.selectView.isSelected()) {
            dialog.selectView.setSelected(false);
        } else {
            dialog.selectView.setSelected(true);
        }
        // Tracking runs after the toggle on every click, whichever way the state went.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
