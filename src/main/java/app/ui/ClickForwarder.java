/*
 * Forwards each click to the owning TitleBar's listener as a left-click event and then reports the
 * click to SensorsDataAutoTrackHelper; if the TitleBar has no listener, only the tracking call
 * runs.
 */
package app.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
 * OnClickListener that forwards clicks to the TitleBar's listener.
 */
public class ClickForwarder implements View.OnClickListener {
    public final TitleBar owner;

    public ClickForwarder(TitleBar owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener is read from the owner on every click, so one set on the TitleBar after
        // this forwarder was attached is still reached.
        TitleBar.TitleClickListener listener = owner.listener;
        if (listener != null) {
            listener.onLeftClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
