/*
 * Click listener holding one ThemedDialog that dismisses it on click and then passes the view to
 * the Sensors Data click tracker. The dialog must be non-null, since dismiss is called without a
 * check.
 */
package dialog.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissListener implements View.OnClickListener {

    public final ThemedDialog dialog;

    public DialogDismissListener(ThemedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
