/*
 * Click handler for the image dialog's close control: it dismisses the dialog it was built with,
 * then passes the clicked view to the analytics click tracker.
 */
package app.popup4;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements View.OnClickListener {
    public final PopupHost.ImageDialog dialog;

    public DismissClickListener(PopupHost.ImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
