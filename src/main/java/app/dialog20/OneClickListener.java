/*
 * Handles a two-button dialog. One button reports code 1 with value 1 and then dismisses. The
 * other only dismisses. Clicks on any other view are just passed to the tracker.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OneClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public OneClickListener(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.ccv) {
            if (id == R.id.ccu) {
                this.dialog.dismiss();
            }
        } else {
            // The callback has no null guard, so it must be non-null for this button.
            this.callback.onResult(1, 1);
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
