/*
 * On click, submits the host fragment unless its limit check on totalCount reports the limit was
 * reached, and tracks the click in both cases; unlike the collapse listener, it leaves the
 * keyboard alone.
 */
package ui.banner.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.adapter.AIModeCustomStyleFragment;

public class ToggleClickListener implements View.OnClickListener {
    public final AIModeCustomStyleFragment host;

    public ToggleClickListener(AIModeCustomStyleFragment aIModeCustomStyleFragment) {
        this.host = aIModeCustomStyleFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (AIModeCustomStyleFragment.showLimitIfExceeded(this.host, this.host.totalCount)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            AIModeCustomStyleFragment.submit(this.host);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
