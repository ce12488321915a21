/*
 * Click handler that opens the paged list screen from the settings menu's context when one is set.
 * It then reports stat 1525 and passes the click to the analytics tracker.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.activity.PagedListActivity;
import app.live.room.BaseActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StartActivityClickListener implements android.view.View.OnClickListener {
    public final SettingsMenu host;

    public StartActivityClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context context = host.context;
        int i = PagedListActivity.EMPTY_STATE;
        // A null context skips only the launch; the stat report and the tracking call below still
        // run.
        if (context != null) {
            context.startActivity(BaseActivity.createIntent(context, PagedListActivity.class));
        }
        StatsReporter.report(1525, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
