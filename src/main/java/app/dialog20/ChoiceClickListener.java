/*
 * Handles a two-button dialog. One button reports code 1 with value 4 and then dismisses. The
 * other only dismisses. Clicks on other views only reach the tracker.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChoiceClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public ChoiceClickListener(ResultCallback resultCallback, Dialog dialog) {
        this.callback = resultCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.lyr) {
            if (id == R.id.lyq) {
                this.dialog.dismiss();
            }
        } else {
            // The callback runs before dismiss, so it still sees the dialog as showing.
            this.callback.onResult(1, 4);
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
