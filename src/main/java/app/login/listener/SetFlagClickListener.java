/*
 * A click sets the profile screen's optionB to true, and nothing here clears it again; the flag is
 * then reported as 1 rather than 2 on submit and when adding a photo.
 */
package app.login.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.ui.ProfileSetupActivity;

public class SetFlagClickListener implements View.OnClickListener {

    public final ProfileSetupActivity owner;

    public SetFlagClickListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.optionB = true;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
