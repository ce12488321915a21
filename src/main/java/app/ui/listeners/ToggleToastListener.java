/*
 * Flips the activity's hasFooter flag and sets the load-more view's text to a string resource that
 * depends on the new value. It then calls updateFooter.
 */
package app.ui.listeners;

import android.view.View;

import app.widget.TextHelper;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.PagedListActivity;

public class ToggleToastListener implements View.OnClickListener {
    public final PagedListActivity host;

    public ToggleToastListener(PagedListActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // A footer that was on is turned off and shows one text; one that was off is turned on and
        // shows the other.
        if (host.hasFooter) {
            host.hasFooter = false;
            TextHelper.setTextFromResource(R.string.pf, host.loadMoreView);
        }
        else {
            host.hasFooter = true;
            TextHelper.setTextFromResource(R.string.ayx, host.loadMoreView);
        }

        // Runs after both the flag and the text change, so updateFooter sees the new state.
        host.updateFooter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
