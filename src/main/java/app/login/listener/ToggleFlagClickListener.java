/*
 * Sends a login code with flag false from the phone login screen when its resend button is
 * enabled, behind a fast-click guard on the owner's lastTimestamp.
 */
package app.login.listener;

import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.ui.PhoneLoginActivity;

public class ToggleFlagClickListener implements View.OnClickListener {

    public final PhoneLoginActivity owner;

    public ToggleFlagClickListener(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking still runs on this early return, so suppressed taps are recorded as well.
        if (CommonsSDK.isFastClick(owner.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        owner.lastTimestamp = System.currentTimeMillis();

        // The timestamp is updated before this check, so a tap on a disabled resend button still
        // restarts the guard window.
        if (owner.resendButton.isEnabled()) {
            PhoneLoginActivity.sendLoginCode(owner, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
