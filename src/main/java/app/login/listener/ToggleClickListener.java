/*
 * Sends a login code with flag true from the phone login screen when its submit button is enabled,
 * behind a fast-click guard on the owner's lastTimestamp.
 */
package app.login.listener;

import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.ui.PhoneLoginActivity;

public class ToggleClickListener implements View.OnClickListener {

    public final PhoneLoginActivity owner;

    public ToggleClickListener(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking still runs on this early return, so even ignored taps are recorded.
        if (CommonsSDK.isFastClick(owner.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        owner.lastTimestamp = System.currentTimeMillis();

        // The timestamp is already updated, so a tap on a disabled button sends nothing but still
        // restarts the guard window.
        if (owner.submitButton.isEnabled()) {
            PhoneLoginActivity.sendLoginCode(owner, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
