/*
 * Close button handler for the login screen. It finishes the activity when the user manager
 * reports a valid session, otherwise it sends icon value 301 to onIconClicked; the click is
 * tracked in both cases.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.LoginActivity;
import app.session.UserManager;

public class CloseOrBackClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public CloseOrBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // isValid is checked at click time, so the behaviour follows the current session.
        if (UserManager.instance.isValid()) {
            activity.finish();
        } else {
            activity.onIconClicked(301);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
