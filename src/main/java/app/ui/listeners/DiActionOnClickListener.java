/*
 * When the bound view is clicked, closes the SearchListActivity through its finishWithTransition
 * and then reports the click to the analytics helper.
 */
package app.ui.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.SearchListActivity;

public class DiActionOnClickListener implements View.OnClickListener {
    public final SearchListActivity host;

    public DiActionOnClickListener(SearchListActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        host.finishWithTransition();
        // Tracking runs after the finish call on the same click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
