/*
 * Opens the debug settings screen from the about screen. On click it builds an intent for the
 * debug settings class through the base activity helper and starts it with the owner as the
 * context. The start is skipped when the owner is null, and the click is then reported for
 * auto-tracking.
 */
package app.ui.listeners2;

import android.content.Context;
import android.view.View;

import app.home2.AboutActivity;
import app.home2.DebugSettingsActivity;
import app.live.room.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenActivityClickListener implements View.OnClickListener {

    public final AboutActivity owner;

    public OpenActivityClickListener(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context c = owner;
        if (c != null) {
            c.startActivity(BaseActivity.createIntent(c, DebugSettingsActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
