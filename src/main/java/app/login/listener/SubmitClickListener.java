/*
 * Asks the phone bind screen for a verification code when its resend button is enabled, behind a
 * fast-click guard on the owner's lastTimestamp.
 */
package app.login.listener;

import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.ui.SnsPhoneBindActivity;

public class SubmitClickListener implements View.OnClickListener {

    public final SnsPhoneBindActivity owner;

    public SubmitClickListener(SnsPhoneBindActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking still runs on this early return, so ignored taps are recorded.
        if (CommonsSDK.isFastClick(owner.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        owner.lastTimestamp = System.currentTimeMillis();

        // The timestamp is set before this check, so tapping a disabled button still restarts the
        // guard window.
        if (owner.resendButton.isEnabled()) {
            owner.requestVerificationCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
