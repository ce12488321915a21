/*
 * Handles taps on a share dialog's buttons. If the host activity is no longer alive, it only
 * records the click. On a live dialog, a confirming listener runs the dialog's callback. When no
 * callback is set, it asks the app service to open a page with codes 5 and 3. Every live tap then
 * dismisses the dialog.
 */
package app.ui8;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

// Listener for the dialog's buttons
public class DialogClickListener implements View.OnClickListener {
    public final ShareFragment dialog;
    public final boolean dismissOnConfirm;

    public DialogClickListener(ShareFragment dialog, boolean dismissOnConfirm) {
        this.dialog = dialog;
        this.dismissOnConfirm = dismissOnConfirm;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // This early return also skips dismissal, so a dialog whose activity is gone is left
        // untouched.
        if (!dialog.isActivityAlive()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (dismissOnConfirm) {
            if (dialog.callback != null) {
                dialog.callback.onResult();
            }else {
                // getActivity returns null once the fragment is detached, so the page is opened
                // only with a real activity.
                if (dialog.getActivity() != null) {
                    AppManager.service.openPage(dialog.getActivity(), 5, 3);
                }
            }
        }

        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
