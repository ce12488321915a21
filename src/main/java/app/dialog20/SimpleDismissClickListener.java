/*
 * Click listener that dismisses a single Dialog and then records the click with the analytics
 * auto-tracker; it keeps no other state.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public SimpleDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The dialog must be non-null at click time.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
