/*
 * Handles a three-button dialog. Two buttons report code 1, with value 4 and value 3 respectively,
 * and then dismiss. The third only dismisses. Any other view is just tracked.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OptionClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public OptionClickListener(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.lxl) {
            if (id != R.id.lxj) {
                if (id == R.id.lxk) {
                    this.dialog.dismiss();
                }
            } else {
                // Value 3 marks this button. Value 4 belongs to the other reporting button below.
                this.callback.onResult(1, 3);
                this.dialog.dismiss();
            }
        } else {
            this.callback.onResult(1, 4);
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
