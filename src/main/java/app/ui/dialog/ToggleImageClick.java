package app.ui.dialog;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.SwitchSettingsActivity;

import app.util.StatsReporter;
import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;

/**
 * Click handler for SwitchSettingsActivity's first switch. It flips firstEnabled and saves it as a
 * per-user flag keyed by the session token. It then swaps the toggle image and reports a stats
 * event whose code depends on the new state.
 */
public class ToggleImageClick implements View.OnClickListener {

    public final SwitchSettingsActivity owner;

    public ToggleImageClick(SwitchSettingsActivity owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The field is flipped first, so the stored flag, the image and the report all use the
        // post-click value.
        owner.firstEnabled = !owner.firstEnabled;
        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        preferences.setUserFlag(UserManager.instance.getToken(), owner.firstEnabled);
        if (owner.firstEnabled) {
            owner.firstToggle.setImageResource(R.drawable.btt);
        } else {
            owner.firstToggle.setImageResource(R.drawable.bts);
        }

        // For example, turning the switch on reports 152808 and turning it off reports 152809.
        StatsReporter.report(owner.firstEnabled ? 152808 : 152809, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
