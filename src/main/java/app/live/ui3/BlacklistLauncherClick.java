/*
 * Click handler for the account settings screen. It starts the blacklist screen with the intent
 * built by BaseActivity.createIntent, asks the host to report event 2, and then passes the clicked
 * view to the Sensors auto-track helper.
 */
package app.live.ui3;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.BlacklistActivity;
import app.live.room.BaseActivity;
import app.main.AccountSettingsActivity;

/**
 * Opens the {@link BlacklistActivity} from the account settings screen and reports
 * event 2.
 */
public class BlacklistLauncherClick implements View.OnClickListener {
    public final AccountSettingsActivity activity;

    public BlacklistLauncherClick(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = activity;
        int unused = BlacklistActivity.INITIAL_TAB;
        if (context != null) {
            context.startActivity(BaseActivity.createIntent(context, BlacklistActivity.class));
        }
        AccountSettingsActivity host = activity;
        String unused2 = AccountSettingsActivity.KEY_STR;
        // The event is reported right after the start request, without waiting for the new screen
        // to appear.
        host.reportEvent(2);
        // Tracking runs last, after the handler's own work is done.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
