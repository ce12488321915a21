package app.live.ui3;

import android.view.View;

import app.main.AccountSettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityCloseListener implements View.OnClickListener {
    public final AccountSettingsActivity activity;

    public ActivityCloseListener(AccountSettingsActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
