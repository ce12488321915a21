/*
 * Click handler that dismisses its dialog and then records the click with the analytics auto-track
 * helper, with no callback.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleDismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public SimpleDismissClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
