/*
 * Reacts to the password switch in LoginFormView. It first shows or hides the password, then, only
 * when togglePwdListener is set, reports category 2 to ApiClient with action 11 for checked and 10
 * for unchecked.
 */
package app.ui;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.ApiClient;

/**
 * Switch listener for the password toggle inside {@link LoginFormView}.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginFormView owner;

    public CheckedChangeListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The view is updated whether or not a listener is set.
        owner.setPasswordShown(isChecked);
        if (owner.togglePwdListener != null) {
            ApiClient.report(2, (isChecked ? 11 : 10));
        }
        // Click tracking runs on every change, reported or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
