/*
 * When the bound view is clicked, closes the PagedListActivity through its finishWithTransition
 * and then reports the click to the analytics helper.
 */
package app.ui.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.PagedListActivity;

public class ActionOnClickListener implements View.OnClickListener {
    public final PagedListActivity host;

    public ActionOnClickListener(PagedListActivity host) {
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
