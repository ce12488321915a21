/*
 * Click handler that closes a given dialog and then records the click with the analytics
 * auto-track helper. It first touches the DialogOptions it was built with.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissListener2 implements View.OnClickListener {
    public final DialogFactory.DialogOptions options;
    public final Dialog dialog;

    public DialogDismissListener2(DialogFactory.DialogOptions options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // getClass() on a null reference throws NullPointerException, so a null options stops the
        // click before the dismiss and the tracking.
        this.options.getClass();
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
