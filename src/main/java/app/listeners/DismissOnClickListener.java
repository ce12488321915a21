/*
 * Click handler that hides the owning profile tab fragment's panel by passing false to
 * setPanelVisible, then reports the click to the analytics auto-tracker.
 */
package app.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.ProfileTabFragment;

public class DismissOnClickListener implements View.OnClickListener
{
    public final ProfileTabFragment target;

    public DismissOnClickListener(ProfileTabFragment target)
    {
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        target.setPanelVisible(false);
        // The tracking call comes after the panel change, so the click is always logged once per
        // tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
