/*
 * Handles a click on the player view. If an info fragment is attached, it asks that fragment to
 * open an episode of the current ellatia and logs code 311. The click is then reported to Sensors
 * Data auto-tracking.
 */
package app.obvidex;

import android.view.View;

import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.fragment.EllatiaInfoFragment;
import com.melvono.fragment.EllatiaPlayerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import applog.AppLogProxy;

public class PlayerViewClickListener implements View.OnClickListener {

    public final EllatiaPlayerFragment fragment;

    public PlayerViewClickListener(EllatiaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        EllatiaPlayerAdapter.PlayerOptions infoFragment = fragment.infoFragment;
        if (infoFragment != null) {
            ((EllatiaInfoFragment) infoFragment).openEpisode(fragment.ellatia, true);
            AppLogProxy.SysLogSDK(311, "");
        }
        // This runs outside the null check, so the click is tracked even when nothing is opened or
        // logged.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
