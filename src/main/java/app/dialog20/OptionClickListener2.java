/*
 * Maps taps on a dialog's option views to result codes. Three views report code 1 with list
 * entries 0, 1 and 2. One view reports code 1 with an empty string, another reports code 2 with an
 * empty string, and the last one only closes the dialog.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.media2.ResultCallback;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OptionClickListener2 implements View.OnClickListener {
    public final List options;
    public final Dialog dialog;
    public final ResultCallback callback;

    public OptionClickListener2(ResultCallback resultCallback, List list, Dialog dialog) {
        this.callback = resultCallback;
        this.options = list;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fgo) {
            // The list must have an entry at the tapped index, or get throws
            // IndexOutOfBoundsException before the dialog closes; the callback must be non-null.
            this.callback.onResult(1, this.options.get(0));
            this.dialog.dismiss();
        } else if (id == R.id.fgp) {
            this.callback.onResult(1, this.options.get(1));
            this.dialog.dismiss();
        } else if (id == R.id.fgq) {
            this.callback.onResult(1, this.options.get(2));
            this.dialog.dismiss();
        } else if (id == R.id.fgn) {
            this.callback.onResult(1, "");
            this.dialog.dismiss();
        } else if (id == R.id.fgr) {
            this.callback.onResult(2, "");
            this.dialog.dismiss();
        } else if (id == R.id.ive) {
            // This view closes the dialog without a callback; an unknown id neither calls back nor
            // closes.
            this.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
