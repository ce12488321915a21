/*
 * Click listener that dismisses an OtherShareFragmentDialog and then records the click with the
 * analytics auto-tracker.
 */
package app.dialog20;

import android.view.View;

import com.beldetia.user.dialog.OtherShareFragmentDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OtherShareDismissListener implements View.OnClickListener {
    public final OtherShareFragmentDialog dialog;

    public OtherShareDismissListener(OtherShareFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The dialog must be non-null at click time, and tracking runs only after the dismiss call
        // returns.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
