/*
 * Clears the owning follow-list fragment's search input whenever the attached view is clicked,
 * then passes the view to the SensorsData auto-track helper so the click is recorded.
 */
package app.ui4;

import android.view.View;

import app.follow.FollowListFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearTextClickListener implements View.OnClickListener {
    public final FollowListFragment owner;

    public ClearTextClickListener(FollowListFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.searchInput.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
