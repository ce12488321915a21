/*
 * Shows or hides the password in PhoneLoginActivity as the checkbox toggles, then reports the
 * change to Sensors Data auto-tracking as a view click.
 */
package app.group;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.chat8.PhoneLoginActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PhoneLoginActivity owner;

    public CheckChangeListener(PhoneLoginActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // isChecked is passed straight through, so checked means the password is visible.
        owner.setPasswordVisible(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
    }
}
