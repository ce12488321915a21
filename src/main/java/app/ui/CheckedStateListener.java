/*
 * Reacts to the password switch in PhoneLoginView. It sets the masking from the switch and, when a
 * toggle listener is set, reports the change to ApiClient.
 */
package app.ui;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import login.PasswordToggleControl;

import app.session.ApiClient;

/**
 * Switch listener for the password toggle inside {@link PhoneLoginView}.
 */
public class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
    public final PhoneLoginView owner;

    public CheckedStateListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.setPasswordMasked(isChecked);
        if (owner.togglePwdListener != null) {
            PasswordToggleControl pwdControl =
                    (PasswordToggleControl) owner.togglePwdListener;
            // The category is 3 when the control's owner is in mode 4 and 1 otherwise. The action
            // is 11 for checked and 10 for unchecked.
            ApiClient.report(
                    (pwdControl.owner.mode == 4 ? 3 : 1),
                    (isChecked ? 11 : 10));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
