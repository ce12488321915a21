/*
 * Click handler for the account settings screen. It starts the settings screen with the intent
 * built by BaseActivity.createIntent, asks the host to report event 13, and then passes the
 * clicked view to the Sensors auto-track helper.
 */
package app.live.ui3;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.BaseActivity;
import app.main.AccountSettingsActivity;
import app.ui8.SettingsActivity;

/**
 * Opens the {@link SettingsActivity} from the account settings screen and reports
 * event 13.
 */
public class SettingsLauncherClick implements View.OnClickListener {
    public final AccountSettingsActivity activity;

    public SettingsLauncherClick(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = activity;
        int unused = SettingsActivity.DEFAULT_VALUE;
        if (context != null) {
            context.startActivity(BaseActivity.createIntent(context, SettingsActivity.class));
        }
        AccountSettingsActivity host = activity;
        String unused2 = AccountSettingsActivity.KEY_STR;
        // The event is reported right after the start request, without waiting for the settings
        // screen to open.
        host.reportEvent(13);
        // Tracking runs last, after the handler's own work is done.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
